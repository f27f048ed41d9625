/*
 * Keeps a banner view in step with its pager. Scroll progress goes to the banner's page-select
 * listener. On each page change the banner stores the shown page view, reports the item at that
 * position and marks it selected.
 */
package app.ui.base;

import androidx.viewpager.widget.ViewPager;

import com.nornezo.sdk.view.ui.components.BannerHomeItemView;
import com.nornezo.sdk.view.ui.components.BannerView;

public class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

    public final BannerView banner;

    public BannerPageChangeListener(final BannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (banner.pageSelectListener != null) {
            banner.pageSelectListener.onItemProgress(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Page views are looked up by tag, so each one must carry its pager position as its tag;
        // an untagged page gives null.
        banner.currentView = (BannerHomeItemView) banner.getBannerPager().findViewWithTag(position);
        // Map the pager position back onto the real item list
        if (position >= banner.items.size()) {
            // The pager can run past the list: with 3 items, position 7 becomes 7 % 3 = 1. The
            // list must not be empty here.
            position = position % banner.items.size();
        }
        if (banner.pageSelectListener != null) {
            banner.pageSelectListener.onItemAction(position, banner.items.get(position));
        }
        // This runs after the listener call, with the position already reduced into the list's
        // range.
        BannerView.selectBanner(banner, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
