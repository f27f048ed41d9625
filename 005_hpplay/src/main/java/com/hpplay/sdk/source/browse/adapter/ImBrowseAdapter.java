package com.hpplay.sdk.source.browse.adapter;

import android.content.Context;

import com.hpplay.sdk.source.browse.callback.BrowseCallback;
import com.hpplay.sdk.source.browse.data.BrowseInfo;

/**
 * Discovery through the casting cloud's message service, which can't be had: it finds nothing.
 */
public class ImBrowseAdapter extends BaseBrowseAdapter {

    public ImBrowseAdapter(Context context, BrowseCallback callback, boolean standalone) {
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
