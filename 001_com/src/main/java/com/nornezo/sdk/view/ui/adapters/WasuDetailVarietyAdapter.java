/*
 * Shows variety episodes, each with its title and a horizontal-style image from ImageLoader. The
 * item at the selected list index has its title drawn in the highlight colour and every other
 * title in grey.
 */
package com.nornezo.sdk.view.ui.adapters;

import app.util.ImageLoader;

import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.column.ColumnListType;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.component.base.BaseViewHolder;

import java.util.List;

public class WasuDetailVarietyAdapter extends BaseQuickAdapter<AssetItem, BaseViewHolder> {
    public int selectedPosition;

    public WasuDetailVarietyAdapter(@Nullable List<AssetItem> data, int selectedPosition) {
        super(R.layout.wasu_item_detail_variety, data);
        this.selectedPosition = selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition){
        // Changes only the field; rows are not redrawn until the caller notifies a change.
        this.selectedPosition = selectedPosition;
    }

    @Override
    public void convert(BaseViewHolder helper, AssetItem item) {
        helper.setText(R.id.detail_title, item.getTitle());
        ImageView imageView = helper.getView(R.id.detail_image);
        ImageLoader.loadImage(context, item, imageView, ColumnListType.TYPE_H);

        // For example, selectedPosition 3 highlights the fourth item. indexOf searches the list on
        // each bind and matches the first equal item, so duplicates resolve to that one.
        if (selectedPosition == getData().indexOf(item)) {
            helper.setTextColor(R.id.detail_title, ContextCompat.getColor(context, R.color.wasu_f45335_color));
        } else {
            helper.setTextColor(R.id.detail_title, ContextCompat.getColor(context, R.color.wasu_474747_color));
        }
    }

}
