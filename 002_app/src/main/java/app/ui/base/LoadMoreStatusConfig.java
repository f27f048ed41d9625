package app.ui.base;

import app.sdk.core.ui.widget.recycler.loadmore.LoadMoreBase;

import com.nornezo.sdk.R;

/**
 * Maps load-more states to views inside wasu_view_my_load_more. Each id must exist in that layout.
 */
public class LoadMoreStatusConfig extends LoadMoreBase {
    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.wasu_view_my_load_more;
    }
}
