package com.hpplay.sdk.source.browse.impl;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.IBrowseListener;

/**
 * The casting API's way into BrowserManager, whose constructors and calls are kept to this package.
 */
public class LelinkServiceManagerImpl {
    private final BrowserManager browserManager;

    public LelinkServiceManagerImpl(Context context) {
        browserManager = new BrowserManager(context);
    }

    public void setBrowseListener(IBrowseListener listener) {
        browserManager.setBrowseListener(listener);
    }

    public void browse(int browseType) {
        browserManager.startBrowse(browseType);
    }

    public void stopBrowse() {
        browserManager.stopBrowse();
    }

    public void release() {
        browserManager.destroy();
    }
}
