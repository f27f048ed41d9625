/*
 * Syncs a new episode position into both the series detail screen and the activity: the visible
 * fragment's selection is updated when it is a series detail fragment, then the activity selects
 * that episode.
 */
package app.ui.handler;

import app.model.listener.PositionListener;

import com.nornezo.sdk.view.ui.WasuPlayerActivity;
import com.nornezo.sdk.view.ui.WasuPlayerSeriesDetailFragment;

public class SeriesIndexListener implements PositionListener {
    public final WasuPlayerActivity activity;

    public SeriesIndexListener(WasuPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionChange(int position) {
        // Any other fragment type is skipped, but the activity call below still runs.
        if (WasuPlayerActivity.getCurrentFragment(activity) != null && WasuPlayerActivity.getCurrentFragment(activity) instanceof WasuPlayerSeriesDetailFragment) {
            ((WasuPlayerSeriesDetailFragment) WasuPlayerActivity.getCurrentFragment(activity)).updateSelectedEpisode(position);
        }
        WasuPlayerActivity.callSelectEpisode(activity, position);
    }
}
