package com.hpplay.sdk.source.browse.adapter;

import android.content.Context;

import com.hpplay.sdk.source.browse.callback.BrowseCallback;
import com.hpplay.sdk.source.browse.data.BrowseInfo;

/**
 * One discovery path. What it finds goes to the callback; BrowserManager merges it.
 */
public abstract class BaseBrowseAdapter {
    protected final Context context;
    protected final BrowseCallback callback;
    protected final boolean standalone;

    protected BaseBrowseAdapter(Context context, BrowseCallback callback, boolean standalone) {
        this.context = context;
        this.callback = callback;
        this.standalone = standalone;
    }

    /** A path that can't be had here finds nothing: starting, stopping and releasing it do nothing. */
    public void startBrowse() {
    }

    public void stopBrowse() {
    }

    public void release() {
    }

    /** A known receiver of this path's type (remembered, or from a QR code) to be checked and reported. */
    public void dispatchBrowserInfo(BrowseInfo info) {
    }
}
