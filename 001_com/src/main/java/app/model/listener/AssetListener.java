/*
 * Declares no methods, so implementing it adds no obligation.
 */
package app.model.listener;

public interface AssetListener {
}
