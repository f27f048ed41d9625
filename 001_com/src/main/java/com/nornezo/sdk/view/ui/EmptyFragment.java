/*
 * A blank fragment whose only view is an empty FrameLayout. newInstance takes no arguments and
 * sets no state, so nothing needs restoring.
 */
package com.nornezo.sdk.view.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Blank placeholder shown until the real fragment can be built.
 */
public class EmptyFragment extends BaseFragment {
    public static BaseFragment newInstance() {
        return new EmptyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The frame is built from the inflater's context and added to no container, so the
        // fragment manager attaches it.
        return new FrameLayout(inflater.getContext());
    }
}
