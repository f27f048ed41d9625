/*
 * Forwards an asset chosen through an AssetSelectListener to the player activity, which starts
 * playing it; the activity is fixed at construction.
 */
package app.ui.handler;

import app.model.listener.AssetSelectListener;

import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.ui.WasuPlayerActivity;

public class AssetPlayListener implements AssetSelectListener {
    public final WasuPlayerActivity activity;

    public AssetPlayListener(WasuPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelect(AssetItem item) {
        WasuPlayerActivity.callPlayItem(activity, item);
    }
}
