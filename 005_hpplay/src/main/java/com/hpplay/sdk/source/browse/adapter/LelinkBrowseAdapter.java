package com.hpplay.sdk.source.browse.adapter;

import android.content.Context;

import com.hpplay.sdk.source.browse.callback.BrowseCallback;
import com.hpplay.sdk.source.browse.data.BrowseInfo;

/**
 * Lelink discovery over mDNS.
 */
public class LelinkBrowseAdapter extends BaseBrowseAdapter {

    public LelinkBrowseAdapter(Context context, BrowseCallback callback, boolean standalone) {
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
