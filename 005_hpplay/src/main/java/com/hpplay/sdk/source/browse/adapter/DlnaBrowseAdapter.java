package com.hpplay.sdk.source.browse.adapter;

import android.content.Context;

import com.hpplay.sdk.source.browse.callback.BrowseCallback;

/**
 * DLNA discovery. This build has no DLNA stack, so it finds nothing.
 */
public class DlnaBrowseAdapter extends BaseBrowseAdapter {

    public DlnaBrowseAdapter(Context context, BrowseCallback callback, boolean standalone) {
        super(context, callback, standalone);
    }
}
