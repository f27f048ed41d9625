/*
 * Supplies the load-more footer layout and the ids of its loading, failed and finished views to
 * the shared load-more base.
 */
package app.ui.base;

import app.ui.widget.loadmore.LoadMoreBase;

import com.nornezo.sdk.R;

public class LoadMoreStatusConfig extends LoadMoreBase {
    @Override
    public int getLayoutId() {
        return R.layout.wasu_view_my_load_more;
    }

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
}
