/*
 * Passes the tapped series adapter item to the fragment's action listener as a selected asset.
 */
package app.ui.handler;

import android.view.View;

import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.ui.WasuPlayerSeriesDetailFragment;

public class SeriesItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    public final WasuPlayerSeriesDetailFragment fragment;

    public SeriesItemClickListener(WasuPlayerSeriesDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int index) {
        // The cast assumes AssetItem entries; if getItem yields null, null is forwarded.
        AssetItem item = (AssetItem) baseQuickAdapter.getItem(index);
        // Without an action listener the tap has no effect.
        if (fragment.actionListener != null) {
            fragment.actionListener.onItemSelected(item);
        }
    }
}
