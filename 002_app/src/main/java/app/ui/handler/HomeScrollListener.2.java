package app.ui.handler;

import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.sdk.view.ui.WasuHomePageFragment;

/**
 * Added as a scroll listener on the home RecyclerView.
 */
public class HomeScrollListener extends RecyclerView.OnScrollListener {
    private final WasuHomePageFragment fragment;

    public HomeScrollListener(WasuHomePageFragment fragment) {
        this.fragment = fragment;
    }

}
