package com.hpplay.sdk.source.browse.adapter;

import android.content.Context;

import com.hpplay.sdk.source.browse.callback.BrowseCallback;
import com.hpplay.sdk.source.browse.data.BrowseInfo;

/**
 * DLNA discovery. This build has no DLNA stack, so it finds nothing.
 */
public class DlnaBrowseAdapter extends BaseBrowseAdapter {

    public DlnaBrowseAdapter(Context context, BrowseCallback callback, boolean standalone) {
        super(context, callback, standalone);
    }

    @Override
    public void startBrowse() {
    }

    @Override
    public void stopBrowse() {
    }

    @Override
    public void release() {
    }

    @Override
    public void dispatchBrowserInfo(BrowseInfo info) {
    }
}
