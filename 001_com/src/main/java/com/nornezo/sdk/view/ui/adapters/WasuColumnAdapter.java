/*
 * Binds the asset items of one column into a single layout. The column's list type chooses the
 * image style and decides whether the description line's visibility is changed. The series label
 * is blank when the column's cid is "1", the item's video type is "other", or the stage is empty;
 * otherwise it shows the stage.
 */
package com.nornezo.sdk.view.ui.adapters;

import app.util.ImageLoader;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.column.Column;
import com.nornezo.sdk.model.entity.column.ColumnListType;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.component.base.BaseViewHolder;

import java.util.List;

public class WasuColumnAdapter extends BaseQuickAdapter<AssetItem, BaseViewHolder> {
    public Column column;

    public WasuColumnAdapter(@LayoutRes int layoutResId, @Nullable List<AssetItem> data, Column column) {
        super(layoutResId, data);
        this.column=column;
    }

    @Override
    public void convert(BaseViewHolder helper, AssetItem item) {
        ImageView img = helper.getView(R.id.iv_asset);
        TextView tv_desc = helper.getView(R.id.tv_asset_desc);
        TextView tv_Title= helper.getView(R.id.tv_asset_title);

        ImageView corner = helper.getView(R.id.img_corner);
        // The corner badge is always cleared; this adapter never shows one.
        corner.setImageDrawable(null);

        helper.setText(R.id.tv_asset_series, ("1".equals(column.getCid()) || "other".equals(item.getVideoType()) || TextUtils.isEmpty(item.getVideoStage())) ? "" : item.getVideoStage());
        if (!"1".equals(column.getCid()) && !"other".equals(item.getVideoType()) && !TextUtils.isEmpty(item.getVideoStage())) {
            helper.setText(R.id.tv_asset_series, item.getVideoStage());
        }

        // Only vertical columns change visibility here. The description shows when the title is
        // non-empty; otherwise it hides and the title may wrap to two lines. Other list types
        // leave visibility as it is.
        if (column.getShowListType() == ColumnListType.TYPE_V) {
            if(!TextUtils.isEmpty(item.getTitle())){

                tv_desc.setVisibility(View.VISIBLE);
                tv_desc.setText(item.getTitle());
            }else{
                tv_desc.setVisibility(View.GONE);
                tv_Title.setMaxLines(2);
            }
        }

        //加载图片
        ImageLoader.loadImage(context, item, img, column.getShowListType());
        tv_Title.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
        // Overwrites any text set in the vertical branch with the subtitle, so the title there
        // only decides visibility.
        tv_desc.setText(TextUtils.isEmpty(item.getSubtitle()) ? "" : item.getSubtitle());
    }
}
