/*
 * Per-position callbacks: one for an item action, one for float progress with int duration.
 */
package app.model.listener;

import com.nornezo.sdk.model.entity.asset.AssetItem;

public interface AssetEventListener {
    void onItemAction(int position, AssetItem item);

    void onItemProgress(int position, float progress, int duration);
}
