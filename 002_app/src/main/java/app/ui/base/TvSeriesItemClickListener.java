/*
 * Item listener for the episode popup grid. It turns a grid position into an episode index across
 * all pages and reports it, with the popup's asset, to the popup's listener.
 */
package app.ui.base;

import android.view.View;
import android.widget.AdapterView;

import com.nornezo.sdk.view.ui.components.SearchTvSeriesView;

public class TvSeriesItemClickListener implements AdapterView.OnItemClickListener {

    public final SearchTvSeriesView.EpisodePopup dialog;

    public TvSeriesItemClickListener(SearchTvSeriesView.EpisodePopup dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (SearchTvSeriesView.EpisodePopup.getListener(dialog) != null) {
            // Each grid page shows 50 episodes, so the index is page * 50 + position; page 2,
            // position 3 gives 103.
            SearchTvSeriesView.EpisodePopup.getListener(dialog).onSeriesClick(SearchTvSeriesView.EpisodePopup.getAsset(dialog), SearchTvSeriesView.EpisodePopup.getSelectedPage(dialog) * 50 + position);
        }
    }
}
