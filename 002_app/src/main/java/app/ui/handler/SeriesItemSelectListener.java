/*
 * Handles an episode picked in the episode popup: the series fragment selects it, its grid scrolls
 * to the item, and the fragment refreshes. It reaches the fragment through the panel click
 * listener that created it.
 */
package app.ui.handler;

import app.player.popup.EpisodePopupWindow;

import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.ui.WasuPlayerSeriesDetailFragment;

public class SeriesItemSelectListener implements EpisodePopupWindow.EpisodeSelectListener {
    public final SeriesPanelClickListener clickListener;

    public SeriesItemSelectListener(SeriesPanelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onEpisodeSelected(int position) {
        WasuPlayerSeriesDetailFragment.selectEpisodeFrom(clickListener.fragment, position);
        // get throws when the position is outside the series list, after selectEpisodeFrom has
        // already run.
        AssetItem assetItem = WasuPlayerSeriesDetailFragment.getSeriesItems(clickListener.fragment).get(position);
        if (assetItem != null) {
            // Scrolls to the first equal item's index, which equals position unless an earlier
            // entry is equal.
            WasuPlayerSeriesDetailFragment.getCategoryRecyclerView(clickListener.fragment).scrollToPosition(WasuPlayerSeriesDetailFragment.getSeriesItems(clickListener.fragment).indexOf(assetItem));
        }
        clickListener.fragment.refresh();
    }
}
