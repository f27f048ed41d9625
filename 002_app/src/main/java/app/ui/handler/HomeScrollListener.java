package app.ui.handler;

import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.sdk.view.ui.WasuHomePageFragment;

/**
 * Added as a scroll listener on the home RecyclerView.
 * Only turns pull-to-refresh on, once scrolling stops at the top. Nothing here turns it off.
 */
public class HomeScrollListener extends RecyclerView.OnScrollListener {
    public final WasuHomePageFragment fragment;

    public HomeScrollListener(WasuHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Idle with the first item fully visible: the list rests at the top.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && WasuHomePageFragment.gridLayoutManagerOf(fragment).findFirstCompletelyVisibleItemPosition() == 0 && WasuHomePageFragment.ptrFrameOf(fragment) != null) {
            WasuHomePageFragment.ptrFrameOf(fragment).setRefreshEnabled(true);
        }
    }

}
