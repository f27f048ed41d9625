/*
 * Shows episode numbers in a player popup. Single-digit indices get a leading zero, and the
 * episode at the selected list index is drawn in the highlight colour while the others are white.
 * Unlike the detail episode grid, there is no paging: the selection is just an index into the
 * current list.
 */
package com.nornezo.sdk.view.ui.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.component.base.BaseViewHolder;

import java.util.List;

public class WasuPlayerTvSeriesPopAdapter extends BaseQuickAdapter<AssetItem, BaseViewHolder> {
    public int selectedPosition;

    public WasuPlayerTvSeriesPopAdapter(@Nullable List<AssetItem> data, int position) {
        super(R.layout.wasu_item_detail_episode_pop, data);
        this.selectedPosition = position;
    }

    public void setSelectedPosition(int selectedPosition){
        // Changes only the field; rows are not redrawn until the caller notifies a change.
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(BaseViewHolder helper, AssetItem item) {
        TextView tv_number = helper.getView(R.id.episode_num);
        ImageView new_flag = helper.getView(R.id.iv_new_notice_corner);

        //个位数集数前补0
        if (item.getIndex() != null && item.getIndex().length() == 1) {
            // For example, index "3" shows as "03", while "10" or a null index is shown as given.
            tv_number.setText("0"+item.getIndex());
        } else {
            tv_number.setText(item.getIndex());
        }

        // indexOf matches the first equal item, so with duplicates only the first can appear
        // selected.
        if (selectedPosition == getData().indexOf(item)) {
            tv_number.setTextColor(ContextCompat.getColor(context,R.color.wasu_f45335_color));
        } else {
            tv_number.setTextColor(ContextCompat.getColor(context,R.color.wasu_white));
        }
        // The new-episode corner is hidden on every row.
        new_flag.setVisibility(View.GONE);
    }
}
