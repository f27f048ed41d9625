package com.hpplay.sdk.source.browse.adapter;

import android.content.Context;

import com.hpplay.sdk.source.browse.callback.BrowseCallback;

/**
 * Discovery through the casting cloud's message service, which can't be had: it finds nothing.
 */
public class ImBrowseAdapter extends BaseBrowseAdapter {

    public ImBrowseAdapter(Context context, BrowseCallback callback, boolean standalone) {
        super(context, callback, standalone);
    }
}
