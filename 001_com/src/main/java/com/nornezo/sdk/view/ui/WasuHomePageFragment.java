package com.nornezo.sdk.view.ui;

import app.log.AppLog;
import app.model.listener.AssetClickListener;
import app.model.listener.AssetEventListener;
import app.model.listener.AssetListener;
import app.lib.core.widget.ptr.handler.PtrRefreshHandler;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.api.exception.BaseException;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.asset.AssetStyleItem;
import com.nornezo.sdk.model.entity.column.Column;
import com.nornezo.sdk.model.entity.column.ColumnListType;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.component.ptr.PtrFrameLayout;
import com.nornezo.sdk.view.ui.adapters.WasuChiceAdapter;
import com.nornezo.sdk.view.ui.components.BannerView;
import com.nornezo.sdk.view.ui.components.CusCommonPtrFrameLayout;
import com.nornezo.sdk.view.viewmodel.VodHomeViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 首页频道Fragment
 */
public class WasuHomePageFragment extends BaseFragment {
    public View rootView;
    //数据list
    public RecyclerView recyclerView;
    public WasuChiceAdapter adapter;
    // 数据条目
    public List<AssetItem> items;
    public View footView;
    //栏目对象
    public Column category=null;
    public VodHomeViewModel viewModel;
    /**
     * The column travels under "category" and is read back in onActivityCreated.
     */
    public static WasuHomePageFragment newInstance(Column category){
        WasuHomePageFragment fragment=new WasuHomePageFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("category",category);
        fragment.setArguments(bundle);
        return fragment;
    }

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

    public static void openAssetOf(WasuHomePageFragment fragment, AssetItem item, String from) {
        fragment.openAsset(item, from);
    }

    public CusCommonPtrFrameLayout ptrFrame;
    public BannerView bannerView;
    /**
     * stopped:
     * Cleared on resume and set on stop. hasStopped is only ever set here, never cleared.
     * userVisible:
     * Starts true, so the banner tick runs even if setUserVisibleHint is never called.
     */
    public boolean stopped,userVisible = true,hasStopped=false;
    public TextView allTextView;
    //搜索框
    public LinearLayout searchLayout;

    /**
     * Columns per row for the section being built. The grid itself is 6 spans wide.
     */
    public int spanCount = 2;

    public GridLayoutManager gridLayoutManager;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The root view is kept across view recreation, so the inflated layout and the views found
        // in it are reused rather than inflated again.
        // The root view is inflated once and reused, so the view lookups also run only once.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.wasu_fragment_choice, container, false);
            this.ptrFrame = this.rootView.findViewById(R.id.ptr_classic_frame_choic);
            this.recyclerView = this.rootView.findViewById(R.id.recyclerView_choice);
            searchLayout = this.rootView.findViewById(R.id.top_search);
            allTextView = this.rootView.findViewById(R.id.top_all);
        }
        return this.rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a category nothing is loaded, and a pull-to-refresh is just closed.
        // 获取参数中的栏目对象
        if (getArguments() != null&&getArguments().containsKey("category")) {
            category=(Column)getArguments().getSerializable("category");
        }
        // The list must exist before initListeners, because the adapter is built around it.
        items = new ArrayList<>();
        // The view model must exist before fetchAssets, which uses it. initListeners needs the
        // views from onCreateView.
        initViewModel();
        initListeners();
        if(category!=null){
            fetchAssets(category.getCid());
        }
    }

    @Override
    public void onResume() {
        stopped=false;
        // Removing any pending tick before scheduling keeps exactly one 5-second banner tick
        // queued, so the banner never advances twice per interval.
        handler.removeMessages(0);
        // Restart the banner tick 5000 ms after resume.
        handler.sendEmptyMessageDelayed(0, 5 * 1000);
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping cancels the tick, and stopped also blocks any tick already being handled.
        handler.removeMessages(0);
        hasStopped = true;
        stopped = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(0);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 5 * 1000);
        } else {
            // Hidden pages keep no tick pending.
            handler.removeMessages(0);
        }
    }
    public final void initViewModel(){
        viewModel=new ViewModelProvider(this).get(VodHomeViewModel.class);
        viewModel.attach(this);
        // On error, applyStyles(null) keeps the current items but still adds the footer and ends
        // the refresh.
        viewModel.getError().observe(getViewLifecycleOwner(),this::onLoadError);
    }
    public final void onLoadError(BaseException error){
        // Errors go through the same path as an empty result, which keeps the list and still
        // closes the refresh.
        applyStyles(null);
    }
    public final void fetchAssets(String cid){
        viewModel.loadAssets(cid).observe(getViewLifecycleOwner(),this::onStylesLoaded);
    }
    public final void onStylesLoaded(List<AssetStyleItem> data){
        applyStyles(data);
    }
    public final void initListeners() {
        allTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), WasuColumnActivity.class);
                intent.putExtra("column", category);
                startActivity(intent);
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击搜索
                Intent intent = new Intent(getContext(), WasuSearchActivity.class);
                startActivity(intent);
            }
        });
        this.ptrFrame.setPtrHandler(new PtrRefreshHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if(category!=null) {
                    fetchAssets(category.getCid());
                }else{
                    ptrFrame.refreshComplete();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull detection follows the list's own scroll position rather than the content
                // view passed in.
                if (recyclerView != null) {
                    content = recyclerView;
                }
                return PtrRefreshHandler.canDoRefreshDefault(frame, content, header);
            }
        });
        this.ptrFrame.setResistance(1.7f);
        this.ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        this.ptrFrame.setDurationToClose(200);
        this.ptrFrame.setDurationToCloseHeader(1000);
        this.ptrFrame.disableWhenHorizontalMove(true);
        this.ptrFrame.setPullToRefresh(false);
        this.ptrFrame.setKeepHeaderWhenRefresh(true);
        this.adapter = new WasuChiceAdapter(items);
        recyclerView.addOnScrollListener(scrollListener);
        // Six columns let full-width rows (span 6), two-up rows (span 3) and three-up rows (span
        // 2) share one grid.
        // 6 spans per row: span 6 fills a row, span 3 gives two per row, span 2 gives three.
        gridLayoutManager = new GridLayoutManager(getContext(), 6);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager layoutManager,
                         int position) {
                // Span lookup indexes the same items list the adapter was built with, so items
                // must stay in step with what the adapter shows.
                return items.get(position).getSpanSize();
            }
        });
        this.recyclerView.setAdapter(adapter);
        this.adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter quickAdapter,
                          View view, int position) {
                AssetItem assetItem = items.get(position);
                // Section title rows are not clickable targets.
                if (assetItem.getColumnListType() != ColumnListType.TITLE) {//点击标题不切换
                    openAsset(assetItem, "");
                }
            }
        }
        );
        adapter.setChangeListener(new AssetListener() {});

        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.wasu_empty_search_filter_view, null);
        adapter.setEmptyView(emptyView);

    }
    /**
     * The footer is added at most once. Failures are logged, not thrown.
     */
    public final void addFootView() {
        try {

            if (this.footView == null) {
                this.footView = View.inflate(getContext(), R.layout.wasu_ptr_common_foot, null);
                this.footView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recyclerView.smoothScrollToPosition(0);
                    }
                });
                this.adapter.addFooterView(this.footView);
            }
        } catch (Exception e) {
            AppLog.error(e.getMessage());
        }

    }

    //点击跳转事件
    public final void openAsset(AssetItem assetItem, String enter) {
        // Only "other" assets whose info is missing or ends in "/0" start out as web pages.
        // "zhuanti" assets and assets with empty info are always sent to the web page and need a
        // link.
        // "zhuanti" items, and items with empty info, open as web pages, or are ignored when they
        // have no link.
        boolean isOpenWebView = "other".equals(assetItem.getVideoType()) && (assetItem.getInfo() == null || assetItem.getInfo().endsWith("/0"));
        if ("zhuanti".equals(assetItem.getVideoType())) {
            isOpenWebView = true;
            // Without a link there is nowhere to go, so the click is dropped silently.
            if (TextUtils.isEmpty(assetItem.getLink())) {
                return;
            }
        }
        // This check runs for every video type, including "column", so a column item with empty
        // info and no link also does nothing.
        if (TextUtils.isEmpty(assetItem.getInfo())) {
            isOpenWebView = true;
            if (TextUtils.isEmpty(assetItem.getLink())) {
                return;
            }
        }

        if(!"column".equals(assetItem.getVideoType())){
            if (isOpenWebView) {
                Bundle bundle = new Bundle();
                bundle.putString("URL", assetItem.getLink());
                // A missing title is passed as an empty string.
                String titleName = "";
                if (!TextUtils.isEmpty(assetItem.getTitle())) {
                    titleName = assetItem.getTitle();

                }
                bundle.putString("titleName", TextUtils.isEmpty(titleName) ? "" : titleName);
                Intent intent = new Intent(this.activity, WasuWebActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("DETAIL", assetItem);
                bundle.putString("enter", "频道页");
                Intent intent = new Intent(this.activity, WasuPlayerActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }else{
            // Column items open the column screen of their column id, regardless of the web-view
            // flag.
            Intent intent=new Intent(this.activity,WasuColumnActivity.class);
            intent.putExtra("COLUMN_ID", assetItem.getCid());
            startActivity(intent);
        }
    }
    /**
     * Message 0 is the banner tick. Every scheduler removes pending 0s first, so at most one tick
     * waits at a time.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clears duplicates first. scrollBanner then queues the next tick, so the loop keeps
            // going only while the fragment is not stopped and is visible.
            handler.removeMessages(0);
            if ((msg.what == 0) && (!stopped) && (userVisible)) {
                scrollBanner();
            }

        }
    };
    public final void scrollBanner() {
        // The tick is re-posted only while a banner exists, so the loop ends when there is none.
        if ((this.bannerView != null) && (this.bannerView.bannerPager != null)) {
            // Moves the pager one page forward every 5 seconds.
            this.bannerView.bannerPager.getViewPager().setCurrentItem(this.bannerView.bannerPager.getViewPager().getCurrentItem() + 1);
            // Reschedules only when a banner exists. Without a banner the loop ends after one
            // tick.
            handler.sendEmptyMessageDelayed(0, 5 * 1000);
        }
    }

    public final void addBanner(AssetStyleItem bannerStyle) {
        // Only reached from loaded data, and data is only requested when category is non-null.
        // Needs a non-null category. Each banner section replaces bannerView, so only the last one
        // auto-scrolls.
        this.bannerView = new BannerView(getActivity(), bannerStyle.getBanners(), this.recyclerView, category.getName());
        this.bannerView.setOnAssetItemClickListener(bannerItemClickListener);
        this.bannerView.setOnPageSelectListener(bannerPageListener);
        this.adapter.addHeaderView(this.bannerView);

        //切换page
        // Restart the tick so the new banner starts advancing after 5000 ms.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, 5 * 1000);


    }
    public final void applyStyles(List<AssetStyleItem> styles){
        // A null or empty result leaves the current list in place, so a failed or empty reload
        // keeps old content on screen.
        // Null or empty styles leave the list untouched. The footer and refresh completion still
        // run.
        if (styles != null && styles.size() > 0) {
            this.items.clear();
            // Headers are cleared so a reload does not stack banners.
            this.adapter.removeAllHeaderView();

            for (int s = 0; s < styles.size(); s++) {
                AssetStyleItem styleItem = styles.get(s);

                // Banner sections become list headers, not items.
                if (!TextUtils.isEmpty(styleItem.getViewType()) && styleItem.getViewType().equals("banner")) {//如果是首帧轮播图
                    addBanner(styleItem);
                } else {
                    // Sections with no items are skipped entirely, even when they have a title or
                    // banners.
                    if (styleItem.items != null && !styleItem.items.isEmpty()) {
                        if (!TextUtils.isEmpty(styleItem.getTitle())) {
                            AssetItem titleAsset = new AssetItem();
                            titleAsset.setTitle(styleItem.getTitle());
                            titleAsset.setItemTypes(ColumnListType.TITLE);
                            titleAsset.setSpanSize(6);
                            this.items.add(titleAsset);
                        }
                        if (styleItem.banners != null && styleItem.banners.size() > 0) {
                            AssetItem bannerAsset = styleItem.banners.get(0);
                            // 0 % spanCount is always 0, so the big image never gets a divider,
                            // whatever spanCount the previous section left behind.
                            // This is always false: the big image fills its own row and gets no divider.
                            bannerAsset.setIsNeedDivider(((0 % spanCount) != 0));
                            bannerAsset.setItemTypes(ColumnListType.BIGIMG);
                            bannerAsset.setSpanSize(6);
                            bannerAsset.setCid(styleItem.getCid());
                            if (TextUtils.isEmpty(bannerAsset.getVideoType())) {
                                bannerAsset.setVideoType("other");
                            }
                            this.items.add(bannerAsset);
                        }
                        //一屏能展示的个数
                        if (styleItem.items != null && styleItem.items.size() > 0) {
                            List<AssetItem> assets = styleItem.items;
                            // spanCount is a field shared across sections, so it must be reset for
                            // each one; an unknown view type falls back to 2.
                            // "normal_h" gives three per row; other types reaching here give two.
                            spanCount = 2;
                            if ("banner".equals(styleItem.getViewType())) {
                                spanCount = 1;
                            }
                            if ("normal_v".equals(styleItem.getViewType())) {
                                spanCount = 2;
                            }
                            if ("normal_h".equals(styleItem.getViewType())) {
                                spanCount = 3;
                            }
                            // Each section shows at most two rows, so it takes at most spanCount *
                            // 2 items; for example "normal_h" gives 3 per row and at most 6 items,
                            // and extra items are dropped.
                            // At most two rows per section: 4 items at two per row, 6 at three per row.
                            for (int a = 0; (a < styleItem.items.size()) && (a < spanCount * 2); a++) {
                                AssetItem assetItem = assets.get(a);
                                // Only cards not in the first column get a divider; with spanCount
                                // 3, items 0 and 3 get none and items 1, 2, 4 and 5 do.
                                // Every item except the first in its row gets a divider. With three per
                                // row, items 0 and 3 get none.
                                assetItem.setIsNeedDivider(((a % spanCount) != 0));
                                // Two per row uses TYPE_H with span 3; three per row uses TYPE_V with span
                                // 2.
                                assetItem.setItemTypes(spanCount == 2 ? ColumnListType.TYPE_H : ColumnListType.TYPE_V);
                                // Spans are out of the 6 grid columns: 3 gives two cards per row
                                // and 2 gives three. Any spanCount other than 2, including 1,
                                // falls to span 2 and TYPE_V.
                                assetItem.setSpanSize(spanCount == 2 ? 3 : 2);
                                assetItem.setCid(styleItem.getCid());
                                // Defaulting the type to "other" keeps openAsset from calling
                                // equals on a null type for list items.
                                // Defaulting to "other" keeps openAsset's equals call off a null type.
                                if (TextUtils.isEmpty(assetItem.getVideoType())) {
                                    assetItem.setVideoType("other");
                                }
                                this.items.add(assetItem);
                            }
                        }
                    }
                }
            }
            this.adapter.setNewData(this.items);
        }
        // Runs on success and on error alike, so a pull-to-refresh always gets closed. The footer
        // is inflated and attached only once.
        addFootView();
        this.ptrFrame.refreshComplete();

    }
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //判断是否滚动到顶部
                int position = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                // Acts only after scrolling settles with the first item fully visible.
                if (position == 0) {
                    if(ptrFrame!=null) {
                        ptrFrame.setRefreshEnabled(true);
                    }
                }
            }
        }
    };
    public AssetClickListener bannerItemClickListener = new AssetClickListener() {
        @Override
        public void onItemClick(AssetItem item) {
            openAsset(item, "");
        }
    };

    public AssetEventListener bannerPageListener = new AssetEventListener() {

        @Override
        public void onItemProgress(int position, float offset, int offsetPixels) {

        }

        @Override
        public void onItemAction(int position, AssetItem item) {
            // A user action on the banner cancels auto-scroll. It starts again only on resume,
            // when the page becomes visible, or when the banner is rebuilt.
            handler.removeMessages(0);
        }
    };
}
