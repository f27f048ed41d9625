/*
 * Converts a tap in the series adapter into an episode selection, using the item's position in the
 * fragment's series list rather than the adapter index.
 */
package app.ui.handler;

import android.view.View;

import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.ui.WasuPlayerSeriesDetailFragment;

public class SeriesEpisodeSelectListener implements BaseQuickAdapter.OnItemClickListener {
    public final WasuPlayerSeriesDetailFragment fragment;

    public SeriesEpisodeSelectListener(WasuPlayerSeriesDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int index) {
        if (baseQuickAdapter.getItem(index) != null) {
            AssetItem item = (AssetItem) baseQuickAdapter.getItem(index);
            if (item != null) {
                // indexOf uses equals and returns the first match, or -1 when the item is not in
                // the series list; that value is passed on unchanged.
                WasuPlayerSeriesDetailFragment.selectEpisodeFrom(fragment, WasuPlayerSeriesDetailFragment.getSeriesItems(fragment).indexOf(item));
            }
        }
    }
}
