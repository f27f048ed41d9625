/*
 * Applies an episode position change to the variety detail screen when it is the current fragment,
 * and then to the activity's episode selection.
 */
package app.ui.handler;

import app.model.listener.PositionListener;

import com.nornezo.sdk.view.ui.WasuPlayerActivity;
import com.nornezo.sdk.view.ui.WasuPlayerVarietyDetailFragment;

public class VarietyIndexListener implements PositionListener {
    public final WasuPlayerActivity activity;

    public VarietyIndexListener(WasuPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositionChange(int position) {
        // When the current fragment is not a variety detail fragment, only the activity call below
        // runs.
        if (WasuPlayerActivity.getCurrentFragment(activity) != null && WasuPlayerActivity.getCurrentFragment(activity) instanceof WasuPlayerVarietyDetailFragment) {
            ((WasuPlayerVarietyDetailFragment) WasuPlayerActivity.getCurrentFragment(activity)).refreshSelection(position);
        }
        WasuPlayerActivity.callSelectEpisode(activity, position);
    }
}
