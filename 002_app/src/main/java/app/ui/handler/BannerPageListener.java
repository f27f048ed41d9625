/*
 * Receives banner paging events for the home page fragment. Scroll progress callbacks do nothing,
 * while an item action removes every pending message with code 0 from the fragment's handler, so a
 * queued auto-scroll step never runs.
 */
package app.ui.handler;

import app.model.listener.AssetEventListener;

import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.ui.WasuHomePageFragment;

public class BannerPageListener implements AssetEventListener {
    private final WasuHomePageFragment fragment;

    public BannerPageListener(WasuHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemProgress(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onItemAction(int position, AssetItem item) {
        // A user action on the banner cancels auto-scroll.
        WasuHomePageFragment.handlerOf(fragment).removeMessages(0);
    }
}
