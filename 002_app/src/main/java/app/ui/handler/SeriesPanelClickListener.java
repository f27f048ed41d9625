/*
 * Opens the episode popup on tap: a new popup is built from the series fragment's asset detail,
 * height and current selection index, saved on the fragment, wired to a SeriesItemSelectListener
 * that reaches back through this object, and toggled at the about layout.
 */
package app.ui.handler;

import android.view.View;

import app.player.popup.EpisodePopupWindow;

import com.nornezo.sdk.view.ui.WasuPlayerSeriesDetailFragment;

public class SeriesPanelClickListener implements View.OnClickListener {
    public final WasuPlayerSeriesDetailFragment fragment;

    public SeriesPanelClickListener(WasuPlayerSeriesDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        WasuPlayerSeriesDetailFragment.setEpisodePopup(fragment, new EpisodePopupWindow(fragment.getContext(),
                WasuPlayerSeriesDetailFragment.getAssetDetail(fragment), WasuPlayerSeriesDetailFragment.getHeight(fragment), WasuPlayerSeriesDetailFragment.getSelectIndex(fragment)));
        WasuPlayerSeriesDetailFragment.getEpisodePopup(fragment).setBackgroundDrawable(null);
        // The new listener holds this click listener, so episode picks act on the same fragment.
        WasuPlayerSeriesDetailFragment.getEpisodePopup(fragment).setListener(new SeriesItemSelectListener(SeriesPanelClickListener.this));
        WasuPlayerSeriesDetailFragment.getEpisodePopup(fragment).toggle(WasuPlayerSeriesDetailFragment.getAboutLayout(fragment));
    }
}
