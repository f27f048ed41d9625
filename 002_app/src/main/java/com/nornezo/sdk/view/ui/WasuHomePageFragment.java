package com.nornezo.sdk.view.ui;

import app.log.AppLog;
import app.model.listener.AssetClickListener;
import app.model.listener.AssetEventListener;
import app.ui.handler.AdapterActionListener;
import app.ui.handler.AdapterChangeListener;
import app.ui.handler.AdapterItemListener;
import app.ui.handler.AllTextClickListener;
import app.ui.handler.BannerItemClickListener;
import app.ui.handler.BannerPageListener;
import app.ui.handler.HomePtrHandler;
import app.ui.handler.HomeHandler;
import app.ui.handler.HomeScrollListener;
import app.ui.handler.HomeScrollToTopListener;
import app.ui.handler.SearchClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.api.exception.BaseException;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.asset.AssetStyleItem;
import com.nornezo.sdk.model.entity.column.Column;
import com.nornezo.sdk.model.entity.column.ColumnListType;
import com.nornezo.sdk.view.ui.adapters.WasuChiceAdapter;
import com.nornezo.sdk.view.ui.components.BannerView;
import com.nornezo.sdk.view.ui.components.CusCommonPtrFrameLayout;
import com.nornezo.sdk.view.viewmodel.VodHomeViewModel;

import java.util.ArrayList;
import java.util.List;

public class WasuHomePageFragment extends BaseFragment {

    //栏目对象
    public Column category = null;
    public WasuChiceAdapter adapter;
    //数据list
    public RecyclerView recyclerView;
    public CusCommonPtrFrameLayout ptrFrame;
    public BannerView bannerView;
    public VodHomeViewModel viewModel;

    /**
     * Starts true, so the banner tick runs even if setUserVisibleHint is never called.
     */
    public boolean userVisible = true;
    // 数据条目
    public List<AssetItem> items;
    /**
     * Cleared on resume and set on stop. hasStopped is only ever set here, never cleared.
     */
    public boolean stopped;
    public View rootView;
    public View footView;
    public boolean hasStopped = false;
    public GridLayoutManager gridLayoutManager;
    /**
     * Columns per row for the section being built. The grid itself is 6 spans wide.
     */
    public int spanCount = 2;
    //搜索框
    public LinearLayout mSearchLayout;
    public TextView allTextView;
    /**
     * Message 0 is the banner tick. Every scheduler removes pending 0s first, so at most one tick
     * waits at a time.
     */
    public Handler handler = new HomeHandler(this);
    public RecyclerView.OnScrollListener scrollListener = new HomeScrollListener(this);
    public AssetClickListener bannerItemClickListener = new BannerItemClickListener(this);
    public AssetEventListener bannerPageListener = new BannerPageListener(this);

    public static Handler handlerOf(WasuHomePageFragment fragment) {
        return fragment.handler;
    }

    public static boolean isStopped(WasuHomePageFragment fragment) {
        return fragment.stopped;
    }

    public static GridLayoutManager gridLayoutManagerOf(WasuHomePageFragment fragment) {
        return fragment.gridLayoutManager;
    }

    public static boolean isUserVisible(WasuHomePageFragment fragment) {
        return fragment.userVisible;
    }

    public static void autoScrollBanner(WasuHomePageFragment fragment) {
        fragment.scrollBanner();
    }

    public static CusCommonPtrFrameLayout ptrFrameOf(WasuHomePageFragment fragment) {
        return fragment.ptrFrame;
    }

    public static RecyclerView recyclerViewOf(WasuHomePageFragment fragment) {
        return fragment.recyclerView;
    }

    public static List<AssetItem> itemsOf(WasuHomePageFragment fragment) {
        return fragment.items;
    }

    public static void fetchAssetsOf(WasuHomePageFragment fragment, String category) {
        fragment.fetchAssets(category);
    }

    public static void openAssetOf(WasuHomePageFragment fragment, AssetItem item, String from) {
        fragment.openAsset(item, from);
    }

    /**
     * The column travels under "category" and is read back in onActivityCreated.
     */
    public static WasuHomePageFragment newInstance(Column column) {

        WasuHomePageFragment fragment = new WasuHomePageFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", column);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 获取参数中的栏目对象
        if (getArguments() != null && getArguments().containsKey("category")) {
            category = (Column) getArguments().getSerializable("category");
        }
        // The list must exist before initListeners, because the adapter is built around it.
        items = new ArrayList<>();
        // The view model must exist before fetchAssets, which uses it. initListeners needs the
        // views from onCreateView.
        initViewModel();
        initListeners();
        if (category != null) fetchAssets(category.getCid());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and reused, so the view lookups also run only once.
        if (rootView==null) {
            rootView = inflater.inflate(R.layout.wasu_fragment_choice, container, false);
            ptrFrame = rootView.findViewById(R.id.ptr_classic_frame_choic);
            recyclerView = rootView.findViewById(R.id.recyclerView_choice);
            mSearchLayout = rootView.findViewById(R.id.top_search);
            allTextView = rootView.findViewById(R.id.top_all);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        stopped = false;
        handler.removeMessages(0);
        // Restart the banner tick 5000 ms after resume.
        handler.sendEmptyMessageDelayed(0, 5000);
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeMessages(0);
        hasStopped = true;
        stopped = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 5000);
        } else {
            // Hidden pages keep no tick pending.
            handler.removeMessages(0);
        }
    }

    public final void initListeners() {
        allTextView.setOnClickListener(new AllTextClickListener(this));
        mSearchLayout.setOnClickListener(new SearchClickListener(this));
        ptrFrame.setPtrHandler(new HomePtrHandler(this));
        ptrFrame.setResistance( 1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        adapter = new WasuChiceAdapter(items);
        recyclerView.addOnScrollListener(scrollListener);
        // 6 spans per row: span 6 fills a row, span 3 gives two per row, span 2 gives three.
        gridLayoutManager = new GridLayoutManager(getContext(), 6);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.setAdapterChangeListener(new AdapterChangeListener(this));
        recyclerView.setAdapter(adapter);
        adapter.setAdapterItemListener(new AdapterItemListener(this));
        adapter.setAdapterActionListener(new AdapterActionListener(this));
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.wasu_empty_search_filter_view, null);
        adapter.setEmptyView(emptyView);
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(VodHomeViewModel.class);
        viewModel.bind(this);
        // On error, applyStyles(null) keeps the current items but still adds the footer and ends
        // the refresh.
        viewModel.getErrorData().observe(getViewLifecycleOwner(), this::onLoadError);
    }

    public final void onLoadError(BaseException error) {
        applyStyles(null);
    }

    public final void fetchAssets(String category) {
        viewModel.loadAssets(category).observe(getViewLifecycleOwner(), this::onStylesLoaded);
    }

    public final void onStylesLoaded(List<AssetStyleItem> styles) {
        applyStyles(styles);
    }

    /**
     * The footer is added at most once. Failures are logged, not thrown.
     */
    public final void addFootView() {
        try {
            if (footView == null) {
                footView = View.inflate(getContext(), R.layout.wasu_ptr_common_foot, null);
                footView.setOnClickListener(new HomeScrollToTopListener(this));
                adapter.addFooterView(footView);
            }
        } catch (Exception e) {
            AppLog.error(e.getMessage());
        }
    }

    public final void scrollBanner() {
        // The tick is re-posted only while a banner exists, so the loop ends when there is none.
        if (bannerView != null && bannerView.bannerPager != null) {
            bannerView.bannerPager.getViewPager().setCurrentItem(bannerView.bannerPager.getViewPager().getCurrentItem() + 1);
            handler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    public final void openAsset(AssetItem item, String from) {
        // getVideoType() must be non-null here. Web rule: type "other" with info that is null or
        // ends in "/0", e.g. "x/0".
        boolean isWeb = item.getVideoType().equals("other") && (item.getInfo() == null || item.getInfo().endsWith("/0"));
        // "zhuanti" items, and items with empty info, open as web pages, or are ignored when they
        // have no link.
        if ("zhuanti".equals(item.getVideoType())) {
            if (TextUtils.isEmpty(item.getLink())) return;
            isWeb = true;
        }
        if (TextUtils.isEmpty(item.getInfo())) {
            if (TextUtils.isEmpty(item.getLink())) return;
            isWeb = true;
        }
        // "column" items open the column screen with no extras, whatever isWeb says.
        if (!"column".equals(item.getVideoType())) {
            if (isWeb) {
                Bundle bundle = new Bundle();
                bundle.putString("URL", item.getLink());
                // A missing title is passed as an empty string.
                String name = TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle();
                bundle.putString("titleName", TextUtils.isEmpty(name) ? "" : name);
                Intent intent = new Intent(activity, WasuWebActivity.class);
                intent.putExtras(bundle);

                startActivity(intent);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("DETAIL", item);
                bundle.putString("enter", "\u9891\u9053\u9875");
                Intent intent = new Intent(activity, WasuPlayerActivity.class);
                intent.putExtras(bundle);

                startActivity(intent);
            }

        } else {
            Intent intent = new Intent(activity, WasuColumnActivity.class);

            startActivity(intent);
        }
    }


    public final void applyStyles(List<AssetStyleItem> styles) {
        // Null or empty styles leave the list untouched. The footer and refresh completion still
        // run.
        if (styles != null && styles.size() > 0) {
            items.clear();
            // Headers are cleared so a reload does not stack banners.
            adapter.removeAllHeaderView();
            for (AssetStyleItem item : styles) {
                // Banner sections become list headers, not items.
                if (!TextUtils.isEmpty(item.getViewType()) && item.getViewType().equals("banner")) {
                    addBanner(item);
                    continue;
                }
                // Sections with no items are skipped entirely, even when they have a title or
                // banners.
                if (item.items == null || item.items.isEmpty()) continue;
                if (!TextUtils.isEmpty(item.getTitle())) {
                    AssetItem titleItem = new AssetItem();
                    titleItem.setTitle(item.getTitle());
                    titleItem.setItemTypes(ColumnListType.TITLE);
                    titleItem.setSpanSize(6);
                    items.add(titleItem);
                }
                if (item.banners != null && item.banners.size() > 0) {
                    AssetItem bigimgItem = item.banners.get(0);
                    // This is always false: the big image fills its own row and gets no divider.
                    bigimgItem.setIsNeedDivider(0 % spanCount != 0);
                    bigimgItem.setItemTypes(ColumnListType.BIGIMG);
                    bigimgItem.setSpanSize(6);
                    bigimgItem.setCid(item.getCid());
                    if (TextUtils.isEmpty(bigimgItem.getVideoType())) {
                        bigimgItem.setVideoType("other");
                    }
                    items.add(bigimgItem);
                }
                if (item.items != null && item.items.size() > 0) {
                    List<AssetItem> childItems = item.items;
                    // "normal_h" gives three per row; other types reaching here give two.
                    spanCount = 2;
                    if ("banner".equals(item.getViewType()))
                        spanCount = 1;
                    if ("normal_v".equals(item.getViewType()))
                        spanCount = 2;
                    if ("normal_h".equals(item.getViewType()))
                        spanCount = 3;
                    // At most two rows per section: 4 items at two per row, 6 at three per row.
                    for (int i = 0; i < item.items.size() && i < spanCount * 2; i++) {
                        AssetItem assetItem = childItems.get(i);
                        // Every item except the first in its row gets a divider. With three per
                        // row, items 0 and 3 get none.
                        assetItem.setIsNeedDivider(i % spanCount != 0);
                        // Two per row uses TYPE_H with span 3; three per row uses TYPE_V with span
                        // 2.
                        assetItem.setItemTypes(spanCount == 2 ? ColumnListType.TYPE_H : ColumnListType.TYPE_V);
                        assetItem.setSpanSize(spanCount == 2 ? 3 : 2);
                        assetItem.setCid(item.getCid());
                        // Defaulting to "other" keeps openAsset's equals call off a null type.
                        if (TextUtils.isEmpty(assetItem.getVideoType())) {
                            assetItem.setVideoType("other");
                        }
                        items.add(assetItem);
                    }
                }
            }

            adapter.setNewData(items);

        }

        addFootView();
        ptrFrame.refreshComplete();
    }


    public final void addBanner(AssetStyleItem styleItem) {
        // Needs a non-null category. Each banner section replaces bannerView, so only the last one
        // auto-scrolls.
        bannerView = new BannerView(getActivity(), styleItem.getBanners(), recyclerView, category.getName());
        bannerView.setOnAssertItemClickListener(bannerItemClickListener);
        bannerView.setOnPageSelectListener(bannerPageListener);
        adapter.addHeaderView(bannerView);
        // Restart the tick so the new banner starts advancing after 5000 ms.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 5000);

    }


}
