/*
 * Lists series titles under a player. The row whose adapter position equals selectedPosition gets
 * highlight-coloured text and a matching line beneath it, and every other row gets white text and
 * a transparent line.
 */
package com.nornezo.sdk.view.ui.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.nornezo.sdk.R;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.component.base.BaseViewHolder;

import java.util.List;

public class WasuPlayerSeriesTitleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public int selectedPosition;

    public WasuPlayerSeriesTitleAdapter(@Nullable List<String> data, int position) {
        super(R.layout.wasu_item_pop_series_title, data);
        this.selectedPosition = position;
    }

    public void setSelectedPosition(int selectedPosition){
        // Changes only the field; rows are not redrawn until the caller notifies a change.
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        TextView tvTitle = helper.getView(R.id.tv_series_title);
        tvTitle.setText(item);
        View view = helper.getView(R.id.view_line);
        /** selectedPosition 记录当前所选条目位置 */
        if(selectedPosition == helper.getAdapterPosition()){
            // The text and the line view share one colour, so the selected row reads as
            // underlined; other rows make the line transparent.
            tvTitle.setTextColor(ContextCompat.getColor(context,R.color.wasu_f45335_color));
            view.setBackgroundResource(R.color.wasu_f45335_color);
        }else {
            tvTitle.setTextColor(ContextCompat.getColor(context,R.color.wasu_white));
            view.setBackgroundResource(R.color.wasu_transparent);
        }

    }
}
