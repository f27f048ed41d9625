/*
 * Lists series titles as strings, shown with the collection suffix removed by
 * FormatUtils.stripCollectionSuffix. The row whose adapter position equals selectedPosition gets
 * the highlight colour and a shaped background; every other row gets grey text on a transparent
 * background.
 */
package com.nornezo.sdk.view.ui.adapters;

import app.util.FormatUtils;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.nornezo.sdk.R;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.component.base.BaseViewHolder;

import java.util.List;

public class WasuDetailPopSeriesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public int selectedPosition;

    public WasuDetailPopSeriesAdapter(@Nullable List<String> data, int position) {
        super(R.layout.wasu_search_result_pop_title, data);
        this.selectedPosition = position;
    }

    public void setSelectedPosition(int position){
        // Changes only the field; rows keep their current look until the caller notifies a change.
        this.selectedPosition = position;
    }


    @Override
    public void convert(BaseViewHolder helper, String item) {
        TextView textView = helper.getView(R.id.tv_series_title);
        textView.setText(FormatUtils.stripCollectionSuffix(item));
        // Compares against the row's adapter position. A selectedPosition past the end of the list
        // highlights nothing.
        if (selectedPosition == helper.getAdapterPosition()){
            textView.setTextColor(ContextCompat.getColor(context,R.color.wasu_f45335_color));
            textView.setBackgroundResource(R.drawable.wasu_shape_text);
        }else {
            textView.setTextColor(ContextCompat.getColor(context,R.color.wasu_474747_color));
            textView.setBackgroundResource(R.color.wasu_transparent);
        }

    }

}
