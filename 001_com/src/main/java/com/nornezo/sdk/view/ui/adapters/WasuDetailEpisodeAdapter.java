/*
 * Shows the episode numbers of one page of a series, padding single-digit indices with a leading
 * zero and highlighting the selected episode. Positions are absolute across pages of 50: an item's
 * position is pageIndex times 50 plus its index in the current list. setSelection updates both
 * values without rebinding, so the caller has to refresh the list.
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

public class WasuDetailEpisodeAdapter extends BaseQuickAdapter<AssetItem, BaseViewHolder> {
    /**
     * Absolute episode position across all pages, compared against each row's computed position.
     */
    public int selectedPosition;
    /**
     * Zero-based page of 50 episodes currently shown.
     */
    public int pageIndex;

    public WasuDetailEpisodeAdapter(@Nullable List<AssetItem> data, int position, int pageNum) {
        super(R.layout.wasu_item_detail_episode, data);
        this.selectedPosition = position;
        this.pageIndex = pageNum;
    }

    public void setSelection(int selectedPosition, int pageNum) {
        this.selectedPosition = selectedPosition;
        this.pageIndex = pageNum;
    }


    @Override
    public void convert(BaseViewHolder helper, AssetItem item) {

        TextView tv_number = helper.getView(R.id.episode_num);
        ImageView new_flag = helper.getView(R.id.iv_new_notice_corner);

        //个位数集数前补0
        if (item.getIndex() != null && item.getIndex().length() == 1) {
            // For example, index "7" shows as "07", while "12" or a null index is shown as given.
            tv_number.setText("0"+item.getIndex());
        } else {
            tv_number.setText(item.getIndex());
        }

        if (getData().size() > 50) {
            // A list longer than 50 counts as one unpaged list. The field itself is set to 0, so
            // it stays 0 until setSelection changes it.
            pageIndex = 0;
        }
        // For example, pageIndex 2 with the item third in the list gives 2*50+2 = 102. indexOf
        // finds the first equal item, so duplicates share that item's position.
        if (selectedPosition == pageIndex * 50 + getData().indexOf(item)) {
            tv_number.setTextColor(ContextCompat.getColor(context,R.color.wasu_f45335_color ));
            tv_number.setBackgroundResource(R.drawable.wasu_search_edit_yellow_line_bg);
        } else {
            tv_number.setTextColor(ContextCompat.getColor(context,R.color.wasu_474747_color));
            tv_number.setBackgroundResource(R.color.wasu_f8f8f8_color);
        }
        // The new-episode corner is hidden on every row.
        new_flag.setVisibility(View.GONE);
    }

}
