/*
 * Single callback that receives the clicked AssetItem, without position or view.
 */
package app.model.listener;

import com.nornezo.sdk.model.entity.asset.AssetItem;

public interface AssetClickListener {
    void onItemClick(AssetItem item);
}
