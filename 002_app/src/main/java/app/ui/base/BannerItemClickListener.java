/*
 * Asset action listener that sends only long-click events on banner items on to the banner's own
 * item click listener; plain clicks and retry requests do nothing.
 */
package app.ui.base;

import android.view.View;

import app.model.listener.AssetActionListener;

import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.ui.components.BannerView;

public class BannerItemClickListener implements AssetActionListener {

    public final BannerView banner;

    public BannerItemClickListener(final BannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onItemChildClick(View view, int position, AssetItem item) {

    }

    @Override
    public void onItemChildLongClick(View view, AssetItem item, int position) {
        // The banner's listener may be unset and the item may be null, so the event is dropped
        // unless both are present.
        if (banner.itemClickListener != null && item != null) {
            banner.itemClickListener.onItemClick(item);
        }
    }

    @Override
    public void onRetry() {

    }
}
