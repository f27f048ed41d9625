/*
 * Bridges a detail fragment's selection callbacks to the player activity: a chosen asset is
 * played, and a chosen episode index is passed on to the activity's episode selection.
 */
package app.ui.handler;

import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.ui.WasuPlayerActivity;
import com.nornezo.sdk.view.ui.WasuPlayerBaseDetailFragment;

public class DetailActionListener implements WasuPlayerBaseDetailFragment.DetailSelectionListener {
    public final WasuPlayerActivity activity;

    public DetailActionListener(WasuPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AssetItem item) {
        WasuPlayerActivity.callPlayItem(activity, item);
    }

    @Override
    public void onEpisodeSelected(int index) {
        // The index goes through exactly as given, with no range check here.
        WasuPlayerActivity.callSelectEpisode(activity, index);
    }
}
