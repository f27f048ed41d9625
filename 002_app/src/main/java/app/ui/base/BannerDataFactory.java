/*
 * Item factory tied to one banner view; each create call makes a fresh BannerHomeItem from the
 * banner's item count, item listener and URL, read at that moment.
 */
package app.ui.base;

import app.sdk.core.ui.widget.banner.holder.ItemFactory;

import com.nornezo.sdk.view.ui.components.BannerView;

public class BannerDataFactory implements ItemFactory<BannerHomeItem> {

    public final BannerView banner;

    public BannerDataFactory(BannerView banner) {
        this.banner = banner;
    }

    @Override
    public BannerHomeItem create() {
        return new BannerHomeItem(banner.items.size(), banner.itemListener, BannerView.getUrl(banner));
    }
}
