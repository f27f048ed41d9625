/*
 * A home-page banner built around a paging banner widget. The constructor picks one of two layouts
 * by whether url starts with "http"; that layout also loads url as a background image. setItems
 * then copies the items, adds one indicator dot per item, hands the list to the pager with a
 * factory that makes BannerHomeItem holders, and listens for page changes. Each page selection
 * updates the dots, the title and the subtitle, reports the position and item to
 * pageSelectListener, and records the selected page view in currentView. A long press on a page is
 * forwarded to itemClickListener.
 */
package com.nornezo.sdk.view.ui.components;

import app.model.listener.AssetActionListener;
import app.model.listener.AssetClickListener;
import app.model.listener.AssetEventListener;
import app.ui.base.BannerHomeItem;
import app.util.FormatUtils;
import app.sdk.core.ui.widget.banner.holder.ItemFactory;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页banner
 */
public class BannerView extends LinearLayout {
    public CusConvenientBanner bannerPager;
    public TextView titleView;
    public TextView descView;
    public LinearLayout dotContainer;
    public int selectedDotRes, unselectedDotRes;
    public AssetClickListener itemClickListener; // 资源位点击回调
    public AssetEventListener pageSelectListener; // 翻页事件回调
    /**
     * One dot per item, in item order; setTipImage indexes it by page position.
     */
    public List<ImageView> dots; // 页面点列表
    public ViewGroup parentView; // 父布局
    public Activity activity;
    public List<AssetItem> items;
    public String url;
    public ImageView backgroundImage;
    public View divider;
    public RelativeLayout bannerLayout;

    public BannerHomeItemView currentView;
    public BannerHomeItemView oldView;

    /**
     * url must not be null, since startsWith is called on it; "https" addresses also take the
     * background-image layout.
     */
    public BannerView(Activity activity, List<AssetItem> items, ViewGroup parentView, String url) {
        super(activity);
        this.activity = activity;
        this.parentView = parentView;
        this.url = url;
        if (url.startsWith("http")) {
            initImageLayout(url);
        } else {
            initLayout();
        }
        // Must follow the layout setup, because setItems uses the dotContainer and bannerPager
        // created there.
        setItems(items);
    }

    private void setBannerCurTitle(int position) {
        // Any exception while updating the dots or title is swallowed. For example, with an empty
        // list items.get(0) throws, and the title simply stays as it was.
        try {
            setTipImage(position);
            bindTitle(bannerPager, position);
        } catch (Exception e) {
        }
    }

    private void setTipImage(int position) {
        // Marks only the dot at position as selected. With 3 dots and position 1, dots 0 and 2 get
        // the unselected drawable; a position outside 0..2 leaves all three unselected.
        for (int i = 0; i < dots.size(); i++) {
            if (i == position) {
                if (dots.get(i) != null) {
                    dots.get(i).setBackgroundResource(selectedDotRes);
                }
            } else {
                if (dots.get(i) != null) {
                    dots.get(i).setBackgroundResource(unselectedDotRes);
                }
            }
        }
    }

    public static String getUrl(BannerView bannerView) {
        return bannerView.url;
    }

    public void setParentView(ViewGroup parentView) {
        this.parentView = parentView;
    }

    public CusConvenientBanner getBannerPager() {
        return bannerPager;
    }

    public BannerHomeItemView getOldView() {
        return oldView;
    }

    public BannerHomeItemView getCurrentView() {
        // Until a page has been selected, falls back to the page view tagged with Integer 0; after
        // that it returns the view recorded by onPageSelected.
        if (currentView == null) {
            currentView = (BannerHomeItemView) bannerPager.getViewPager().findViewWithTag(0);
        }
        return currentView;
    }

    public void setTitleColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // text it cannot parse.
        titleView.setTextColor(Color.parseColor(color));
        descView.setTextColor(Color.parseColor(color));
    }

    /**
     * Needs divider and bannerLayout, and only initLayout sets them, so this only works on views
     * built with a non-http url. Width 1080 with sidePadding 50 and pageGap 70 gives (1080 - 120) * 231 / 492
     * = 450 px in integer math. Unlike the default layouts, the page margin here is positive and
     * pages are not scaled down (1.0f).
     */
    public void setModify(int sidePadding, int pageGap, String color) {
        dotContainer.setVisibility(GONE);
        descView.setVisibility(GONE);
        titleView.setTextColor(Color.parseColor(color));
        divider.setVisibility(GONE);
        bannerLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerPager.getLayoutParams();
        lp.height = (int) (((getResources().getDisplayMetrics().widthPixels) - sidePadding - pageGap) * 231 / 492);
        bannerPager.setLayoutParams(lp);
        bannerPager.getViewPager().setPadding(sidePadding, 0, sidePadding, 0);
        bannerPager.getViewPager().setClipToPadding(false);
        bannerPager.getViewPager().setPageMargin(pageGap);
        bannerPager.setPageTransformer(new ZoomOutPageTransformer(activity, 1.0f));
    }

    public void setOnAssetItemClickListener(AssetClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnPageSelectListener(AssetEventListener pageSelectListener) {
        this.pageSelectListener = pageSelectListener;
    }

    /**
     * 设置资源
     *
     * @param items 资源列表
     */
    public final void setItems(List<AssetItem> items) {
        // Each call replaces the dot list, clears the indicator row and builds a fresh item list,
        // so calling it again rebuilds the banner rather than appending to it.
        dots = new ArrayList<>();
        dotContainer.removeAllViews();
        this.items = new ArrayList<>();
        if (null != items && items.size() > 0) {
            for (int index = 0; index < items.size(); index++) {
                // index always equals the current list size here, so addItem appends.
                addItem(items.get(index), index);
            }
        }
        bannerPager.setPages(new ItemFactory<BannerHomeItem>() {
            @Override
            public BannerHomeItem create() {
                // The holder gets the item count as it stands when create runs, plus the shared
                // itemListener and this view's url.
                return new BannerHomeItem(BannerView.this.items.size(), itemListener, getUrl(BannerView.this));
            }
        }, this.items);
        bannerPager.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (null != pageSelectListener) {
                    pageSelectListener.onItemProgress(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Looked up with the raw pager position, before any wrapping below.
                currentView = (BannerHomeItemView) getBannerPager().findViewWithTag(position);
                // Folds a position past the end back into range: with 3 items, position 4 becomes
                // 1. Looping is turned off in both layouts, so positions normally stay in range
                // already.
                if (position >= items.size()) {
                    position = (position) % items.size();
                }

                if (null != pageSelectListener) {
                    // Inside this listener, items is the setItems parameter, which is the caller's
                    // list and not the copy in the field; it is read on each page change.
                    pageSelectListener.onItemAction(position, items.get(position));
                }
                selectBanner(BannerView.this, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });
        // The pager gets the parentView held when setItems runs; a later setParentView only
        // reaches the pager once setItems runs again.
        bannerPager.setParentView(parentView);
        // Sets the first dot and the first item's title before any page change fires.
        setBannerCurTitle(0);
    }

    /**
     * 设置图片
     *
     * @param url 图片地址
     */
    public final void initImageLayout(String url) {
        // Background-image variant: it sets up the pager geometry and dots like initLayout, but
        // does not assign divider or bannerLayout.
        View view = LayoutInflater.from(activity).inflate(R.layout.wasu_view_pager_floating_bg, this, true);
        bannerPager = view.findViewById(R.id.bannerviewPager);
        int sidePadding = (int) activity.getResources().getDimension(R.dimen.x50);
        int pageGap = (int) activity.getResources().getDimension(R.dimen.x70);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerPager.getLayoutParams();
        // The height keeps a 231:492 ratio to the width left after padding and gap. For example, a
        // 720 px screen with 33 px padding and a 47 px gap gives (720 - 80) * 231 / 492 = 300 px
        // in integer math.
        lp.height = (int) (((getResources().getDisplayMetrics().widthPixels) - sidePadding - pageGap) * 231 / 492);
        bannerPager.setLayoutParams(lp);
        bannerPager.getViewPager().setPadding(sidePadding, 0, sidePadding, 0);
        // Turning off clip-to-padding lets neighbouring pages draw inside the side padding, and
        // the negative page margin pulls them pageGap pixels closer so they overlap the current
        // page.
        bannerPager.getViewPager().setClipToPadding(false);
        bannerPager.getViewPager().setPageMargin(-pageGap);
        bannerPager.setPageTransformer(new ZoomOutPageTransformer(activity, 0.8f));
        // banner point
        selectedDotRes = R.drawable.wasu_point_seleted;
        unselectedDotRes = R.drawable.wasu_point_notselected;
        dotContainer = view.findViewById(R.id.viewGroup);
        // Paging stops at the first and last item instead of wrapping around.
        bannerPager.setCanLoop(false);
        titleView = view.findViewById(R.id.assert_title);
        descView = view.findViewById(R.id.assert_desc);

        backgroundImage = view.findViewById(R.id.background_iv);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(activity).load(url)
                    .placeholder(R.drawable.wasu_default_logo_hot)
                    .into(backgroundImage);
        }
    }

    /**
     * 设置布局
     */
    public final void initLayout() {
        // Same geometry, dot setup and no-loop setting as initImageLayout, on the layout without a
        // background image. It also assigns divider and bannerLayout, which bindTitle and
        // setModify use.
        View view = LayoutInflater.from(activity).
                inflate(R.layout.wasu_view_pager_floating, this, true);
        bannerPager = view.findViewById(R.id.bannerviewPager);
        int sidePadding = (int) activity.getResources().getDimension(R.dimen.x50);
        int pageGap = (int) activity.getResources().getDimension(R.dimen.x70);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerPager.getLayoutParams();
        lp.height = (int) (((getResources().getDisplayMetrics().widthPixels) - sidePadding - pageGap) * 231 / 492);
        bannerPager.setLayoutParams(lp);
        bannerPager.getViewPager().setPadding(sidePadding, 0, sidePadding, 0);
        bannerPager.getViewPager().setClipToPadding(false);
        bannerPager.getViewPager().setPageMargin(-pageGap);
        bannerPager.setPageTransformer(new ZoomOutPageTransformer(activity, 0.8f));
        // banner point
        selectedDotRes = R.drawable.wasu_point_seleted;
        unselectedDotRes = R.drawable.wasu_point_notselected;
        dotContainer = view.findViewById(R.id.viewGroup);
        bannerPager.setCanLoop(false);
        titleView = view.findViewById(R.id.assert_title);

        descView = view.findViewById(R.id.assert_desc);
        divider = view.findViewById(R.id.v_line);
        bannerLayout = view.findViewById(R.id.banner_rl);
    }

    /**
     * 设置banner标题
     *
     * @param view  banner视图
     * @param index 索引
     */
    public final void bindTitle(View view, int index) {
        // index must be within items. An empty title leaves the previous page's title on screen,
        // while an empty subtitle hides both the subtitle and the divider.
        AssetItem item = items.get(index);
        if (null != item) {

            if (!TextUtils.isEmpty(item.getTitle())) {
                titleView.setText(item.getTitle());
            }
            if (TextUtils.isEmpty(item.getSubtitle())) {
                descView.setVisibility(GONE);
                divider.setVisibility(GONE);
            } else {
                descView.setText(item.getSubtitle());

                descView.setVisibility(VISIBLE);
                divider.setVisibility(VISIBLE);

            }
        }

    }

    /**
     * 添加资源
     */
    public final void addItem(AssetItem item, int position) {
        // Inserts at position and creates a 4 dp square dot with a 5 dp left gap; the dot for
        // position 0 starts selected and every other dot starts unselected.
        items.add(position, item);

        ImageView dotView = new ImageView(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(FormatUtils.dpToPx(activity, 4f),
                FormatUtils.dpToPx(activity, 4f));
        lp.leftMargin = FormatUtils.dpToPx(activity, 5f);
        dotView.setLayoutParams(lp);
        dotView.setBackgroundResource(unselectedDotRes);
        dots.add(dotView);
        if (position == 0) {
            dots.get(position).setBackgroundResource(selectedDotRes);
        } else {
            dots.get(position).setBackgroundResource(unselectedDotRes);
        }
        // Dots are added to the container in call order, which matches item order because setItems
        // passes positions in ascending order.
        dotContainer.addView(dotView);
    }

    /**
     * 资源位factory
     */
    public ItemFactory<BannerHomeItem> holderFactory = new ItemFactory<BannerHomeItem>() {
        @Override
        public BannerHomeItem create() {
            // Reads items.size() each time a holder is created.
            return new BannerHomeItem(items.size(), itemListener, getUrl(BannerView.this));
        }
    };

    /**
     * 资源位监听
     */
    public AssetActionListener itemListener = new AssetActionListener() {
        @Override
        public void onItemChildClick(View view, int position, AssetItem item) {
        }

        @Override
        public void onItemChildLongClick(View view, AssetItem item, int position) {
            // Only this long-press callback reaches itemClickListener, and only when the item is
            // non-null; the child-click and retry callbacks do nothing.
            if (null != itemClickListener && null != item) {
                HashMap<String, String> reportExtras = new HashMap<>();
                reportExtras.put("name", item.getTitle());
                reportExtras.put("id", item.getVid());
                itemClickListener.onItemClick(item);
            }
        }

        @Override
        public void onRetry() {

        }
    };

    public static void selectBanner(BannerView bannerView, int position) {
        // Static entry point to the private setBannerCurTitle, called by the page listener set up
        // in setItems.
        bannerView.setBannerCurTitle(position);
    }

}
