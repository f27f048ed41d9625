/*
 * Click listener for the episode selector that opens or closes the episode popup.
 */
package app.ui.base;

import android.view.View;

import com.nornezo.sdk.view.ui.components.SearchTvSeriesView;

public class TvSeriesSelectorClickListener implements View.OnClickListener {

    public final SearchTvSeriesView view;

    public TvSeriesSelectorClickListener(SearchTvSeriesView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // A new popup is built on each click from the view's current context, data and listener,
        // then toggled against the container.
        SearchTvSeriesView.setPopup(view, view.new EpisodePopup(SearchTvSeriesView.getViewContext(view), SearchTvSeriesView.getData(view), SearchTvSeriesView.getSeriesListener(view)));
        SearchTvSeriesView.getPopup(view).toggle(SearchTvSeriesView.getContainer(view));
    }
}
