/*
 * Shows related titles as vertical posters, each with its title text and a stage label.
 */
package com.nornezo.sdk.view.ui.adapters;

import app.util.ImageLoader;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.column.ColumnListType;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.component.base.BaseViewHolder;

import java.util.List;

public class WasuRelatedTvOrFilmAdapter extends BaseQuickAdapter<AssetItem, BaseViewHolder> {

    public WasuRelatedTvOrFilmAdapter(@Nullable List<AssetItem> data) {
        super(R.layout.wasu_item_assert_v, data);
    }

    @Override
    public void convert(BaseViewHolder helper, AssetItem item) {
        ImageView img = helper.getView(R.id.assert_image);
        // Loads only when images exist. Otherwise the view is cleared of a recycled row's picture.
        if(item.getImages()!=null){
            ImageLoader.loadImage(context, item, img, ColumnListType.TYPE_V);
        } else {
            img.setImageDrawable(null);
        }


        String title = item.getTitle();
        // A null or empty title becomes an empty string. The stage label gets the stage text or an
        // empty string, and setGone sets its visibility based on whether a stage exists.
        helper.setText(R.id.assert_content, TextUtils.isEmpty(title) ? "" : title)
                .setText(R.id.assert_title, !TextUtils.isEmpty(item.getVideoStage()) ? item.getVideoStage() : "")
                .setGone(R.id.assert_title, !TextUtils.isEmpty(item.getVideoStage()));
    }
}
