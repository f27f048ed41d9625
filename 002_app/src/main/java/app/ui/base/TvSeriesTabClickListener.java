/*
 * Click listener for episode tabs. It reports the index in the clicked view's tag, with the view's
 * data, to the series listener if one is set.
 */
package app.ui.base;

import android.view.View;

import com.nornezo.sdk.view.ui.components.SearchTvSeriesView;

public class TvSeriesTabClickListener implements View.OnClickListener {

    public final SearchTvSeriesView view;

    public TvSeriesTabClickListener(SearchTvSeriesView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (SearchTvSeriesView.getSeriesListener(view) != null) {
            // The parsed tag is used unchanged as the index, so a tag that is not a number throws
            // here.
            int index = Integer
                    .valueOf(v.getTag().toString()).intValue();

            SearchTvSeriesView.getSeriesListener(view).onSeriesClick(
                    SearchTvSeriesView.getData(view), index);
        }
    }
}
