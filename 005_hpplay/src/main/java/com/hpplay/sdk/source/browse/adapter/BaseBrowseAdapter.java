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

    public abstract void startBrowse();

    public abstract void stopBrowse();

    public abstract void release();

    /** A known receiver of this path's type (remembered, or from a QR code) to be checked and reported. */
    public abstract void dispatchBrowserInfo(BrowseInfo info);
}
