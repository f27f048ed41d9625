/*
 * Item factory bound to one banner view: each create call builds a new BannerHomeItem from the
 * banner's current item count, its item listener and its URL.
 */
package app.ui.base;

import app.sdk.core.ui.widget.banner.holder.ItemFactory;

import com.nornezo.sdk.view.ui.components.BannerView;

public class BannerAdapterFactory implements ItemFactory<BannerHomeItem> {

    public final BannerView banner;

    public BannerAdapterFactory(BannerView banner) {
        this.banner = banner;
    }

    @Override
    public BannerHomeItem create() {
        // The count is read at call time, so items added to the banner later change what new
        // holders receive.
        return new BannerHomeItem(banner.items.size(), banner.itemListener, BannerView.getUrl(banner));
    }
}
