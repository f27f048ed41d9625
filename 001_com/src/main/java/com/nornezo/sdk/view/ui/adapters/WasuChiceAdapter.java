/*
 * Binds a mixed feed of asset items to five row layouts keyed by column list type: section
 * headers, vertical and horizontal posters, a wide banner and a change row. Each convert call
 * dispatches on the row's view type. Headers get their title and a top line, the change row gets a
 * click handler, and every other type follows a shared poster path. That path sizes the image,
 * fills the series, subtitle, corner mark and title, and sets padding. setChangeListener stores
 * the listener that the static getChangeListener reads back.
 */
package com.nornezo.sdk.view.ui.adapters;

import app.util.DisplayUtil;
import app.util.ImageLoader;
import app.model.listener.AssetListener;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.column.ColumnListType;
import com.nornezo.sdk.view.component.base.BaseMultiItemQuickAdapter;
import com.nornezo.sdk.view.component.base.BaseViewHolder;

import java.util.List;

/**
 * 精选页adapter
 */
public class WasuChiceAdapter extends BaseMultiItemQuickAdapter<AssetItem, BaseViewHolder> {
    /**
     * Listener stored by setChangeListener; it stays null until set.
     */
    public AssetListener changeListener ;

    public WasuChiceAdapter(List<AssetItem> data) {
        super(data);
        addItemType(ColumnListType.TITLE, R.layout.wasu_item_chanel_home_head);
        addItemType(ColumnListType.TYPE_V, R.layout.wasu_item_asset_v);
        addItemType(ColumnListType.TYPE_H, R.layout.wasu_item_asset_h);
        addItemType(ColumnListType.BIGIMG, R.layout.wasu_item_vip_img);
        addItemType(ColumnListType.CHANGE, R.layout.wasu_item_change);
    }

    public void setChangeListener(AssetListener assetListener){
        changeListener = assetListener ;
    }

    @Override
    public void convert(BaseViewHolder helper, AssetItem item) {
        // The view type equals getValue(). Further down it also indexes values(), so each type's value
        // must equal its ordinal.
        if (helper.getItemViewType() == ColumnListType.TITLE.getValue()) {
            helper.setText(R.id.tv_column_title, item.getTitle());
            // The line above a header shows only when the header is at layout position 1, the
            // second row. Headers anywhere else hide it.
            helper.setVisible(R.id.view_line_top, helper.getLayoutPosition() == 1);
        }
        else if(ColumnListType.CHANGE.getValue()==helper.getItemViewType()){
            // Set on every bind, so a recycled row's listener is replaced rather than added to.
            // The click reads the adapter's listener when it happens, not at bind time.
            helper.getView(R.id.ll_change).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WasuChiceAdapter.getChangeListener(WasuChiceAdapter.this);
                }
            });
        }else {
            ImageView img = helper.getView(R.id.iv_asset);

            FrameLayout.LayoutParams layoutParamsImg = (FrameLayout.LayoutParams) img.getLayoutParams();

            //特殊处理长页图片显示
            if (helper.getItemViewType() == ColumnListType.BIGIMG.getValue()) {
                // Banner rows get a height of 0.3125 times the screen width. For example, 1080 px
                // wide gives 337 px, since 337.5 is truncated by the int cast. Other types keep
                // the height from their layout.
                layoutParamsImg.height = (int) (DisplayUtil.getScreenWidth(context) * 0.3125);
            }

            img.setLayoutParams(layoutParamsImg);
            ImageView corner = helper.getView(R.id.img_corner);
            TextView descText = helper.getView(R.id.tv_asset_desc);
            LinearLayout assetLayout = helper.getView(R.id.ll_asset);

            //显示剧集信息
            if (!TextUtils.isEmpty(item.getVideoStage())) {
                helper.setText(R.id.tv_asset_series, item.getVideoStage());
            } else {
                // Cleared explicitly so a recycled row does not keep the previous item's series
                // text.
                helper.setText(R.id.tv_asset_series, "");
            }

            // The subtitle shows only on horizontal rows that have one; vertical and banner rows
            // always hide it.
            if (TextUtils.isEmpty(item.getSubtitle()) || helper.getItemViewType() != ColumnListType.TYPE_H.getValue()) {

                descText.setVisibility(View.GONE);
            } else {
                descText.setVisibility(View.VISIBLE);
                descText.setText(item.getSubtitle());
            }

            if (item.getMarks() != null) {
                Glide.with(context).load(item.getMarks().getImage()).into(corner);
            } else {
                // Without marks the corner image is cleared so a recycled row drops the previous
                // badge.
                corner.setImageDrawable(null);
            }

            //加载图片
            ImageLoader.loadImage(context, item, img, ColumnListType.values()[helper.getItemViewType()]);
            // A null or empty title becomes an empty string, so the text view is always reset.
            helper.setText(R.id.tv_asset_title, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());

            //条目界线
            if (item.getIsNeedDivider()) {
                // Items that need a divider get a left inset of x12 as well as the bottom y37.
                // Others get only the bottom y37, so every poster row keeps the same bottom
                // spacing.
                assetLayout.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.x12), 0,
                        0, context.getResources().getDimensionPixelOffset(R.dimen.y37));
            } else {
                assetLayout.setPadding(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.y37));

            }
        }
    }

    public static AssetListener getChangeListener(WasuChiceAdapter adapter){
        // Returns the adapter's stored listener, which is null if setChangeListener was never
        // called.
        return adapter.changeListener;
    }
}
