/*
 * Click listener for episode page buttons. It reports the index held in the clicked view's tag,
 * with the view's data, to the series listener when one is set.
 */
package app.ui.base;

import android.view.View;

import com.nornezo.sdk.view.ui.components.SearchTvSeriesView;

public class TvSeriesPageClickListener implements View.OnClickListener {

    public final SearchTvSeriesView view;

    public TvSeriesPageClickListener(SearchTvSeriesView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (SearchTvSeriesView.getSeriesListener(view) != null) {
            // The tag text is passed on unchanged, so it must already be the zero-based index; a
            // non-numeric tag throws.
            int index = Integer
                    .valueOf(v.getTag().toString()).intValue();

            SearchTvSeriesView.getSeriesListener(view).onSeriesClick(
                    SearchTvSeriesView.getData(view), index);
        }
    }
}
