/*
 * Shows one home banner page: it inflates a layout holding a rounded container and an image, then
 * loads the item's banner image with Glide, falling back to the item's default image when the
 * banner URL is empty. Corners are rounded in one of two ways depending on category. For the one
 * category checked, the container clips the corners; for every other category the container radius
 * is zeroed and Glide rounds the bitmap. initView must have run before setItemData, because
 * bindImage uses context, roundLayout and imageView.
 */
package com.nornezo.sdk.view.ui.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;

/**
 * 首页banner视图
 */
public class BannerHomeItemView extends LinearLayout {
    public RoundRectLayout roundLayout; // 自定义圆角布局
    public ImageView imageView; // 图片显示

    /**
     * Read by bindImage on every bind, so it must be set before setItemData to choose the rounding
     * path.
     */
    public String category; // 主分类

    public Context context;

    public AssetItem itemData;

    /**
     * Defaults to 0, and nothing in this class changes it.
     */
    public int index = 0; // 列表索引

    public BannerHomeItemView(Context context) {
        super(context);
        initView(context);
        if (null != itemData) {
            setItemData(itemData);
        }
    }

    public BannerHomeItemView(Context context, String category) {
        super(context);
        this.category = category;
        initView(context);
        if (null != itemData) {
            setItemData(itemData);
        }
    }

    public BannerHomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        if (null != itemData) {
            setItemData(itemData);
        }
    }

    /**
     * 设置banner视图数据
     */
    public void setItemData(AssetItem itemData) {
        this.itemData = itemData;
        bindImage(itemData);
    }


    public AssetItem getItemData() {
        return itemData;
    }

    public int getIndex() {
        return index;
    }

    public final void bindImage(AssetItem itemData) {
        // getImage() must not return null, or this throws before any image is loaded.
        String imageUrl = itemData.getImage().getBannerUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            imageUrl = itemData.getImage().getDefaultUrl();
        }
        // The same radius serves both paths, so pages look alike whichever path is taken.
        float radius = getResources().getDimension(R.dimen.x15);
        if ("宠物".equals(category)) {
            Glide.with(context).load(imageUrl)
                    .placeholder(R.drawable.wasu_default_logo_vp)
                    .error(R.drawable.wasu_default_logo_vp)
                    .into(imageView);
            // 圆角由自定义布局实现
            roundLayout.setCornerRadius((int) radius);
        } else {
            // 圆角由图片变换实现
            roundLayout.setCornerRadius(0);
            Glide.with(context).load(imageUrl)
                    .placeholder(R.drawable.wasu_default_logo_vp)
                    .error(R.drawable.wasu_default_logo_vp)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners((int) radius)))
                    .into(imageView);
        }

    }

    public final void initView(Context context) {
        this.context = context;
        // 初始化布局
        if (null != this.context) {
            // With a null context nothing is inflated, and roundLayout and imageView stay null, so
            // a later bind would throw.
            View view = LayoutInflater.from(context).inflate(R.layout.wasu_item_assert_home_banner, this, true);
            roundLayout = view.findViewById(R.id.assert_sub);
            imageView = view.findViewById(R.id.assert_image);
        }
    }
}
