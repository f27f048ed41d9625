/*
 * Hosts the tabbed home fragment, with an optional back button that closes this activity.
 */
package com.nornezo.sdk.view.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nornezo.sdk.R;

public class WasuHomeActivity extends BaseActivity {

    public boolean showBackButton = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wasu_activity_choice);
        // The back button is shown unless the launcher passes false.
        showBackButton = getIntent().getBooleanExtra("EXTRA_SHOW_BACK_BUTTON", true);
        showHomeFragment();
    }

    public final void showHomeFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Popping the whole back stack leaves the new home fragment alone in the content area.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        WasuHomeFragment fragment = WasuHomeFragment.newInstance();
        // Without a listener the fragment hides its back button, so this check decides whether the
        // button appears.
        if (showBackButton) {
            fragment.setBackListener(backClickListener);
        }
        ft.replace(R.id.content, fragment);
        ft.commit();
    }

    public final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    };

}
