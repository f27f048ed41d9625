/*
 * Click listener tied to the home page fragment, which it keeps from construction; its click
 * callback performs no action.
 */
package app.ui.handler;

import android.view.View;

import com.nornezo.sdk.view.ui.WasuHomePageFragment;

public class AllTextClickListener implements View.OnClickListener {
    private final WasuHomePageFragment fragment;

    public AllTextClickListener(WasuHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
