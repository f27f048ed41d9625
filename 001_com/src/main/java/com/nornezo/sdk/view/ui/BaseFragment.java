package com.nornezo.sdk.view.ui;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the SDK's fragments: keeps the activity and context it is attached to.
 */
public class BaseFragment extends Fragment {
    public Activity activity;
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
    }
}
