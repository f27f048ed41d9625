/*
 * Routes a click on a banner asset back to the home page fragment by passing the fragment, the
 * clicked item and the source label "banner" to WasuHomePageFragment.openAssetOf.
 */
package app.ui.handler;

import app.model.listener.AssetClickListener;

import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.ui.WasuHomePageFragment;

public class BannerItemClickListener implements AssetClickListener {
    private final WasuHomePageFragment fragment;

    public BannerItemClickListener(WasuHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AssetItem item) {
        WasuHomePageFragment.openAssetOf(fragment, item, "banner");
    }
}
