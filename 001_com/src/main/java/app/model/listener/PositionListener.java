/*
 * Single callback that reports only a new int position.
 */
package app.model.listener;

public interface PositionListener {
    void onPositionChange(int position);
}
