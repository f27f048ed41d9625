/*
 * Single callback passing the selected AssetItem, with no position argument.
 */
package app.model.listener;

import com.nornezo.sdk.model.entity.asset.AssetItem;

public interface AssetSelectListener {
    void onItemSelect(AssetItem item);
}
