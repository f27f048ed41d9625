/*
 * Maps a position to an index through one method; implementers define the mapping.
 */
package ui.divider;

public interface IndexResolver {
	int resolveIndex(int position);
}
