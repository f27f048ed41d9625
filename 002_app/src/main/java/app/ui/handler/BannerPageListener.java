package app.ui.handler;

import app.model.listener.AssetEventListener;

import com.nornezo.sdk.view.ui.WasuHomePageFragment;

/**
 * Set on each banner as its page-select listener.
 */
public class BannerPageListener implements AssetEventListener {
    private final WasuHomePageFragment fragment;

    public BannerPageListener(WasuHomePageFragment fragment) {
        this.fragment = fragment;
    }

}
