package app.ui.handler;

import android.view.View;

import com.nornezo.sdk.view.ui.WasuHomePageFragment;

/**
 * The footer uses this so a tap smoothly scrolls the home list back to the first item.
 * Tapping scrolls the home list back to position 0 with animation instead of jumping.
 */
public class HomeScrollToTopListener implements View.OnClickListener {
    public final WasuHomePageFragment fragment;

    public HomeScrollToTopListener(WasuHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        WasuHomePageFragment.recyclerViewOf(fragment).smoothScrollToPosition(0);
    }
}
