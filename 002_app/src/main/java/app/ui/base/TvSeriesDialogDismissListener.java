/*
 * Click listener that dismisses its episode popup when clicked; the search view passed alongside
 * the popup is stored but not used by the click.
 */
package app.ui.base;

import android.view.View;

import com.nornezo.sdk.view.ui.components.SearchTvSeriesView;

public class TvSeriesDialogDismissListener implements View.OnClickListener {

    public final SearchTvSeriesView.EpisodePopup dialog;
    public final SearchTvSeriesView view;

    public TvSeriesDialogDismissListener(SearchTvSeriesView.EpisodePopup dialog, SearchTvSeriesView view) {
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
