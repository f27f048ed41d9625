/*
 * Shows one column's assets in a pull-to-refresh grid, optionally with rows of filter chips above
 * it, and builds a path-style query from the chosen filters, sort, page and vip value for every
 * load. onCreateView reads the Column and flags from the arguments, then runs initViewModels,
 * initRefreshLayout (which binds the tabs and builds the grid through initRecyclerView),
 * bindAdapterListeners and refreshFilterQuery in that order, so the adapter and layouts exist
 * before any click or response arrives. Sort taps go through onClick, 付费 tab taps through
 * selectTab and chip taps through selectFilterItem, and each path ends in loadFilteredItems.
 * Responses reach onItemsLoaded, which fills the shared items list by pageIndex and sets hasMore,
 * and the load-more listener reads hasMore to choose between the next page and the footer.
 */
package com.nornezo.sdk.view.ui;

import app.util.FormatUtils;
import lib.core.common.ui.widget.refresh.PtrRefreshHelper;
import lib.core.common.ui.widget.refresh.PtrRefreshListener;
import app.column.ColumnRegistry;
import app.ui.base.LoadMoreStatusConfig;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.BaseResponse;
import com.nornezo.sdk.model.entity.asset.AssetFilterInfo;
import com.nornezo.sdk.model.entity.asset.AssetFilterItem;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.asset.AssetStyleItem;
import com.nornezo.sdk.model.entity.column.Column;
import com.nornezo.sdk.model.entity.column.ColumnListType;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.component.ptr.PtrFrameLayout;
import com.nornezo.sdk.view.ui.adapters.WasuColumnAdapter;
import com.nornezo.sdk.view.ui.components.CusCommonPtrFrameLayout;
import com.nornezo.sdk.view.viewmodel.ColumnListViewModel;
import com.nornezo.sdk.view.viewmodel.ColumnViewModel;
import com.nornezo.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the three tab views wired in bindTabViews; filter chips, the
 * footer and the list items use their own anonymous listeners.
 */
public class WasuColumnFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Value appended after /sort/ by loadFilteredItems; onClick switches it between "time" and
     * "hot" and ignores a tap on the one already set.
     */
    public String sortType = "time";
    /**
     * Last values passed to loadFilteredItems, so pull, load-more and sort reloads repeat them.
     * Each holds a whole path piece taken from a chip value in the /key/value form; null or empty
     * adds nothing to the query.
     */
    public String feeFilter;
    public String areaFilter;
    public String yearFilter;
    public String categoryFilter;
    public String tagFilter;
    // 决定是否按类别/标签重新查询的名称
    public String categoryLabel;
    public String tagLabel;
    /**
     * Display names of the chosen filters; updateSummaryText joins the non-empty ones after
     * sortLabel, and selectTab clears them all.
     */
    public String feeText;
    public String categoryText;
    public String tagText;
    public String areaText;
    public String yearText;
    /**
     * First part of the summary line, kept in step with sortType by onClick.
     */
    public String sortLabel = "最新";
    /**
     * Null by default, so the /vip/ segment is only added once some caller sets a non-empty value.
     */
    public String vipFilter = null;
    /**
     * Found again in bindTabViews on every view creation; tvFilterView is only made visible in the
     * 付费 column.
     */
    public TextView timeFilterView, tvFilterView;
    public TextView hotFilterView;
    /**
     * Id of the tab last chosen in selectTab; buildFilterViews leaves that tab unclickable and
     * makes the other tabs clickable again. It starts at 0, which matches none of the three tab
     * views.
     */
    public int selectedTabId;
    // 是否显示筛选条件
    public boolean isFilter = false;
    // 筛选条件在url中的key值
    public String categoryKey = "subcid";
    public String tagKey = "typestr";
    public String areaKey = "area";
    public String yearKey = "year";

    /**
     * Null means the filter rows for the current cid are still to be fetched; refreshFilterQuery
     * checks it, setFilterInfos fills it, and initRefreshLayout and selectTab reset it.
     */
    public List<AssetFilterInfo> filterInfos;
    /**
     * 1-based page sent as /p/; every fresh query sets it back to 1 and the load-more listener
     * raises it, and onItemsLoaded clears items only for page 1.
     */
    public int pageIndex = 1;
    /**
     * One list shared with the adapter at construction and again through setNewData; pages are
     * appended to it.
     */
    public List<AssetItem> items = new ArrayList<>();
    public WasuColumnAdapter adapter;
    /**
     * Stays TYPE_H unless the column is named 综艺; initRecyclerView reads it to choose span count
     * and item layout.
     */
    public ColumnListType listType = ColumnListType.TYPE_H;
    public ColumnListViewModel listViewModel;

    public RecyclerView recyclerView;
    public CusCommonPtrFrameLayout refreshLayout;

    /**
     * Kept across view re-creation, because onCreateView inflates only while it is null, so the
     * setup steps run again on views that already hold listeners and rows.
     */
    public View rootView;
    /**
     * Added to the adapter once by addRecommendFooter; the null check there stops a second copy.
     */
    public View footView;

    public LinearLayout filterLayout;
    public Column column;
    public String className, typeName;
    /**
     * Set in onItemsLoaded by comparing the loaded count with the response total, and read by the
     * load-more listener.
     */
    public boolean hasMore = true;
    /**
     * The three tab views in the order time, hot, tv; bindTabViews makes a new list each time it
     * runs.
     */
    public ArrayList<TextView> filterViews;

    /**
     * Stored in onCreateView because buildFilterViews and addRecommendFooter run later from
     * callbacks.
     */
    public LayoutInflater inflater;
    /**
     * One params object shared by every filter chip, so the 10dp left margin set in
     * buildFilterViews applies to all of them.
     */
    public LinearLayout.LayoutParams itemLayoutParams;
    /**
     * Pixel defaults that initRefreshLayout replaces with 3dp vertical and 10dp horizontal,
     * converted through FormatUtils.dpToPx.
     */
    public int itemPaddingTop = 7;
    public int itemPaddingBottom = 7;

    public int itemPaddingLeft = 20;
    public int itemPaddingRight = 20;
    public LinearLayout filterTxtLayout;

    /**
     * Bottom padding of the summary text in raw pixels; unlike the chip paddings it is not
     * converted from dp.
     */
    public int summaryPaddingBottom = 11;

    /**
     * Created in initRecyclerView; the scroll listener uses it to check whether position 0 is
     * fully visible after a scroll to top.
     */
    public GridLayoutManager gridLayoutManager;
    /**
     * Set by the footer click and cleared at the next idle scroll state, so only the scroll the
     * footer starts can lead to refreshList.
     */
    public boolean scrollToTopPending;

    /**
     * Stores the column and flags under the keys onCreateView reads; an empty typeName or
     * classname is not stored, so that field stays null.
     */
    public static WasuColumnFragment newInstance(Column category, String typeName, String classname, boolean isFilter) {
        WasuColumnFragment fragment = new WasuColumnFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_FILTER", isFilter);
        args.putSerializable("CATEGORY", category);
        if (!TextUtils.isEmpty(typeName)) args.putString("TYPENAME", typeName);
        if (!TextUtils.isEmpty(classname)) args.putString("CLASSNAME", classname);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores whatever ColumnRegistry returns for the name; the setup in onCreateView calls methods
     * on the column, so the lookup is expected to find one.
     */
    public static WasuColumnFragment newInstanceByKey(String name, boolean isFilter) {
        WasuColumnFragment fragment = new WasuColumnFragment();
        Bundle args = new Bundle();
        Column column = ColumnRegistry.findColumnByName(name);
        args.putSerializable("CATEGORY", column);
        args.putBoolean("IS_FILTER", isFilter);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments on every view creation, then sets up in a fixed order: view models first
     * so listViewModel exists, then the refresh layout and grid so the adapter exists before
     * bindAdapterListeners, and refreshFilterQuery last to start the first load.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root gets no params from a container; on a later
        // creation the same views are reused and returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wasu_fragment_column, null);
            refreshLayout = rootView.findViewById(R.id.ptr_classic_frame_column);
            recyclerView = rootView.findViewById(R.id.recyclerView_column);
            filterTxtLayout = rootView.findViewById(R.id.filter_txt);
        }
        if (getArguments() != null) {
            if (getArguments().containsKey("CATEGORY")) {
                column = (Column) getArguments().getSerializable("CATEGORY");
            }
            if (getArguments().containsKey("IS_FILTER")) {
                isFilter = getArguments().getBoolean("IS_FILTER");
            }
            if (getArguments().containsKey("CLASSNAME")) {
                className = getArguments().getString("CLASSNAME");
            }
            if (getArguments().containsKey("TYPENAME")) {
                typeName = getArguments().getString("TYPENAME");
            }
            // Only the 综艺 column gets TYPE_V; initRecyclerView turns TYPE_V into 2 spans of
            // horizontal items and any other type into 3 spans of vertical ones.
            if (column != null) {
                if ("综艺".equals(column.getName())) {
                    listType = ColumnListType.TYPE_V;
                } else {
                    listType = ColumnListType.TYPE_H;
                }
            }
        }
        // Kept for buildFilterViews, which runs when the filter response arrives.
        this.inflater = inflater;
        itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        initViewModels();
        // 初始化refreshLayout
        initRefreshLayout();
        // 列表加载更多、滚动及item点击监听器设置
        bindAdapterListeners();
        // Starts the filter request, when enabled, and the page 1 load for the current column.
        refreshFilterQuery();
        return rootView;
    }

    /**
     * Attaches the list view model, and only when the column has a name but no cid also observes
     * the full column list, so matchColumn can supply the cid and load again.
     */
    public final void initViewModels() {
        listViewModel = new ViewModelProvider(this).get(ColumnListViewModel.class);
        listViewModel.attach(this);
        if (StringUtil.isEmpty(column.getCid()) && !StringUtil.isEmpty(column.getName())) {
            ColumnViewModel viewModel = new ViewModelProvider(this).get(ColumnViewModel.class);
            viewModel.attach(this);
            viewModel.getColumns().observe(getViewLifecycleOwner(), this::matchColumn);
        }
    }

    /**
     * Takes the first entry whose name equals the current column's name and calls
     * refreshFilterQuery once; a null or empty list, or no match, changes nothing. Example: a
     * column named 电影 with no cid takes the listed 电影 entry with its cid, then filters and page 1
     * are requested with it.
     */
    public final void matchColumn(List<Column> columns) {
        if (columns != null && columns.size() > 0) {
            for (Column col : columns) {
                if (col.getName().equals(column.getName())) {
                    column = col;
                    refreshFilterQuery();
                    break;
                }
            }
        }
    }

    /**
     * Storing a non-null list also keeps refreshFilterQuery from requesting rows again for this
     * cid; buildFilterViews then makes the chips from it.
     */
    public final void setFilterInfos(List<AssetFilterInfo> filterInfos) {
        this.filterInfos = filterInfos;
        buildFilterViews();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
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
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Handles the three tab views; their ids are tested in separate if statements, but a view has
     * one id, so at most one branch runs per tap.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_time_filter) {
            // In the "付费" column this tab is 电影 and switches the cid through selectTab. Elsewhere
            // a tap on the sort that is already active is ignored. Otherwise the page goes back to
            // 1 and the same filters are reloaded with the new sort.
            if (column != null && "付费".equals(column.getName())) {
                selectTab(R.id.tv_time_filter);
            } else if (column != null && !"time".equals(sortType)) {
                sortType = "time";
                pageIndex = 1;
                sortLabel = "最新";
                updateSummaryText();
                // The tapped tab is coloured as active and both other tabs are reset before the
                // reload starts.
                timeFilterView.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_f45335_color));
                timeFilterView.setBackgroundResource(R.drawable.wasu_filter_text_shape);
                hotFilterView.setBackground(null);
                hotFilterView.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_474747_color));
                tvFilterView.setBackground(null);
                tvFilterView.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_474747_color));
                loadFilteredItems(feeFilter, areaFilter, yearFilter, categoryFilter, tagFilter);
            }
        }
        // Same steps as the time branch with the roles swapped; the hot tab is hidden in the 付费
        // column, so this branch serves the other columns.
        if (id == R.id.tv_hot_filter) {
            if (column != null && !"hot".equals(sortType)) {
                sortType = "hot";
                pageIndex = 1;
                sortLabel = "最热";
                updateSummaryText();
                hotFilterView.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_f45335_color));
                hotFilterView.setBackgroundResource(R.drawable.wasu_filter_text_shape);
                timeFilterView.setBackground(null);
                timeFilterView.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_474747_color));
                tvFilterView.setBackground(null);
                tvFilterView.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_474747_color));
                loadFilteredItems(feeFilter, areaFilter, yearFilter, categoryFilter, tagFilter);
            }
        }
        // In other columns this tab is hidden by bindTabViews, so a tap has no effect there.
        if (id == R.id.tv_tv_filter) {
            // The 电视剧 tab reacts only in the "付费" column, where it switches the cid through
            // selectTab.
            if (column != null && "付费".equals(column.getName())) {
                selectTab(R.id.tv_tv_filter);
            }
        }
    }

    // 回到顶部后重新加载第一页并显示刷新
    public void refreshList() {
        // Called from the scroll listener once the grid rests at position 0 after a footer tap,
        // and reloads page 1 with the stored filters.
        pageIndex = 1;
        loadFilteredItems(feeFilter, areaFilter, yearFilter, categoryFilter, tagFilter);
        if (refreshLayout != null) {
            refreshLayout.setRefreshEnabled(true);
        }
    }

    /**
     * Skipped while the column has no cid; matchColumn may later supply one and call
     * refreshFilterQuery, which comes back here.
     */
    public void observeFilters() {
        if (!StringUtil.isEmpty(column.getCid())) {
            listViewModel.getFilterInfos(column.getCid()).observe(getViewLifecycleOwner(), response -> {
                setFilterInfos(response);
            });
        }
    }

    /**
     * Resets paging and empties the adapter so old items do not show under new filters; items
     * itself is cleared in onItemsLoaded because the page is then 1.
     */
    public void clearItems() {
        pageIndex = 1;
        if (adapter != null) {
            adapter.setNewData((List<AssetItem>) null);
        }
    }

    /**
     * Writes each argument back to its filter field before use, so a null argument also clears
     * that stored filter for later reloads. Pieces are joined as plain text in a fixed order.
     * Example with area "/area/A", the rest null, sortType "hot" and pageIndex 2:
     * "/area/A/sort/hot/p/2/limit/12".
     */
    public void loadFilteredItems(String fee, String area, String year, String category, String tag) {
        StringBuilder url = new StringBuilder();
        // 费用
        feeFilter = fee;
        // Values are appended exactly as given, so each must already carry its leading slash and
        // key; an empty string adds nothing, just like null.
        if (fee != null) {
            url.append(fee);
        }
        // 地区
        areaFilter = area;
        if (area != null) {
            url.append(area);
        }
        // 年份
        yearFilter = year;
        if (year != null) {
            url.append(year);
        }
        // 类别
        categoryFilter = category;
        if (category != null) {
            url.append(category);
        }
        // 标签
        tagFilter = tag;
        if (tag != null) {
            url.append(tag);
        }
        // 排序类型
        if (!TextUtils.isEmpty(sortType)) {
            // After the filters come sort, page, a fixed limit of 12 and the optional vip segment,
            // in that order; hasMore comes from the response total, not from this limit.
            url.append("/sort/").append(sortType);
        }
        // 页码
        url.append("/p/").append(pageIndex);
        // limit
        url.append("/limit/12");
        // 收费类型
        if (!TextUtils.isEmpty(vipFilter)) {
            url.append("/vip/").append(vipFilter);
        }
        // 请求当前栏目的资源列表
        requestItems(url.toString());
    }

    /**
     * Observes the LiveData returned for this cid and query with the view lifecycle owner, and
     * casts each response to BaseResponse<AssetStyleItem> before onItemsLoaded.
     */
    public final void requestItems(String query) {
        listViewModel.getAssets(column.getCid(), query).observe(getViewLifecycleOwner(), response -> {
            onItemsLoaded((BaseResponse<AssetStyleItem>) response);
        });
    }

    /**
     * Runs on every onCreateView: converts the paddings, removes old filter rows, rebinds the
     * tabs, sets up the pull-to-refresh handler and builds the grid last.
     */
    public final void initRefreshLayout() {
        itemPaddingTop = FormatUtils.dpToPx(context, 3F);
        itemPaddingBottom = FormatUtils.dpToPx(context, 3F);
        itemPaddingLeft = FormatUtils.dpToPx(context, 10F);
        itemPaddingRight = FormatUtils.dpToPx(context, 10F);

        // Looked up again each time because rootView may be reused from a previous view.
        filterLayout = rootView.findViewById(R.id.filter_layout);
        // 防止重复添加过滤条
        if (filterLayout != null && filterLayout.getChildCount() > 0) {
            // Counts down and keeps index 0, so only the rows added after the first child go;
            // going from the end keeps the remaining indexes valid while removing.
            for (int i = filterLayout.getChildCount() - 1; i >= 0; i--) {
                if (i != 0) {
                    filterLayout.removeViewAt(i);
                }
            }
        }
        // The rows just removed are requested again, as selectTab does for a new cid.
        filterInfos = null;
        // Must come after the arguments are read, because the tab labels and visibility depend on
        // the column name.
        bindTabViews(rootView);
        // Hidden until refreshFilterQuery finds isFilter true and shows it.
        filterLayout.setVisibility(View.GONE);
        // 为刷新组件添加回调
        refreshLayout.setPtrHandler(new PtrRefreshListener() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                // 下拉刷新时重新加载第一页
                pageIndex = 1;
                loadFilteredItems(feeFilter, areaFilter, yearFilter, categoryFilter, tagFilter);
            }

            @Override
            public boolean canRefresh(PtrFrameLayout frame, View content, View header) {
                // 判断是否可以下拉刷新
                return PtrRefreshHelper.canPullDown(frame, content, header);
            }
        });
        // The remaining settings are passed to the refresh layout as fixed values: resistance 1.7,
        // close durations of 200 and 1000, and horizontal drags ignored.
        refreshLayout.setResistance(1.7f);
        // 下拉距离与header高度之比达到1.2时触发刷新
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);
        // Built last because it needs listType and column, both set before initRefreshLayout is
        // called.
        initRecyclerView();
    }

    /**
     * Chooses span count and item layout from listType and gives the column the opposite show
     * type: TYPE_V gives 2 spans of wasu_item_asset_h, TYPE_H gives 3 spans of wasu_item_asset_v.
     * A new adapter is made each time, sharing the items list.
     */
    public final void initRecyclerView() {
        final int spanCount;
        if (listType == ColumnListType.TYPE_V) {
            spanCount = 2;
            column.setShowListType(ColumnListType.TYPE_H);
            adapter = new WasuColumnAdapter(R.layout.wasu_item_asset_h, items, column);
        } else {
            spanCount = 3;
            column.setShowListType(ColumnListType.TYPE_V);
            adapter = new WasuColumnAdapter(R.layout.wasu_item_asset_v, items, column);
        }
        // Kept in a field so the scroll listener can ask which position is fully visible.
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The root view is kept when the view is made again, so its old gap and scroll listener go first.
        while (recyclerView.getItemDecorationCount() > 0) recyclerView.removeItemDecorationAt(0);
        // Listeners from an earlier view are removed here, before bindAdapterListeners adds a new
        // one.
        recyclerView.clearOnScrollListeners();
        // Adds a left gap of dimen x12 to every cell except the first in each row.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Example with 3 spans: positions 1, 2, 4 and 5 get the gap while 0 and 3 do not;
                // a view with no adapter position (-1) fails position > 0 and gets none.
                if (position > 0 && position % spanCount != 0) {
                    outRect.left = getContext().getResources().getDimensionPixelOffset(R.dimen.x12);
                }
            }
        });
        // Shown by the adapter while it has no items, for example when a filter returns no assets.
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.wasu_empty_search_filter_view, null);
        adapter.setEmptyView(emptyView);
        // Sets how the load-more row looks; the listener that fetches the next page is set in
        // bindAdapterListeners.
        adapter.setLoadMoreView(new LoadMoreStatusConfig());
        recyclerView.setAdapter(adapter);
    }

    // 筛选条件
    public final void refreshFilterQuery() {
        // Filter rows are requested only while filterInfos is null, so this runs once per column and view.
        // selectTab sets filterInfos back to null to request them again for the new cid.
        if (isFilter && column != null && filterInfos == null) {
            // Shown only on the first pass for a column or cid, together with the filter request
            // and the summary line.
            filterLayout.setVisibility(View.VISIBLE);
            // 查询过滤条件
            observeFilters();
            updateSummaryText();
        }
        // 查询过滤条件对应的资源
        String category = null;
        // A label that is empty or contains 全部 lets the stored filter through; otherwise null is
        // passed for that part.
        String tag = null;
        // Example: categoryLabel 全部类型 after selectTab with categoryFilter "" passes "", which adds
        // nothing to the query.
        if (TextUtils.isEmpty(categoryLabel) || categoryLabel.contains("全部")) {
            category = categoryFilter;
        }
        if (TextUtils.isEmpty(tagLabel) || tagLabel.contains("全部")) {
            tag = tagFilter;
        }
        // Loads whenever at least one label is empty or a 全部 label. Fee, area and year are passed
        // as null, so this load also clears those stored filters.
        if (TextUtils.isEmpty(categoryLabel) || categoryLabel.contains("全部")
            || TextUtils.isEmpty(tagLabel) || tagLabel.contains("全部")) {
            // 查询类别过滤条件对应的资源
            loadFilteredItems(null, null, null, category, tag);
        }
    }

    /**
     * Inflates a new set of rows from wasu_filter_new on each call and replaces the previous set
     * in filterLayout at the end; without filterInfos nothing is added.
     */
    public final void buildFilterViews() {
        View filterRows = inflater.inflate(R.layout.wasu_filter_new, null);
        // The shared params get a 10dp left margin, which then applies to every chip created
        // below.
        itemLayoutParams.leftMargin = FormatUtils.dpToPx(context, 10F);
        if (filterInfos != null) {
            final LinearLayout h_filter0 = filterRows.findViewById(R.id.h_filter0);
            final LinearLayout h_filter1 = filterRows.findViewById(R.id.h_filter1);
            final LinearLayout h_filter2 = filterRows.findViewById(R.id.h_filter2);
            final LinearLayout h_filter3 = filterRows.findViewById(R.id.h_filter3);
            final LinearLayout h_filter4 = filterRows.findViewById(R.id.h_filter4);

            final TextView tv_all0 = filterRows.findViewById(R.id.tv_all0);
            final TextView tv_all1 = filterRows.findViewById(R.id.tv_all1);
            final TextView tv_all2 = filterRows.findViewById(R.id.tv_all2);
            final TextView tv_all3 = filterRows.findViewById(R.id.tv_all3);
            final TextView tv_all4 = filterRows.findViewById(R.id.tv_all4);

            final LinearLayout h_scrollview0 = filterRows.findViewById(R.id.h_scrollview0);
            final LinearLayout h_scrollview1 = filterRows.findViewById(R.id.h_scrollview1);
            final LinearLayout h_scrollview2 = filterRows.findViewById(R.id.h_scrollview2);
            final LinearLayout h_scrollview3 = filterRows.findViewById(R.id.h_scrollview3);
            final LinearLayout h_scrollview4 = filterRows.findViewById(R.id.h_scrollview4);

            // All five rows start hidden; each of rows 1 to 4 is shown only when its named group
            // has items, and row 0 stays hidden in this method.
            h_scrollview0.setVisibility(View.GONE);
            h_scrollview1.setVisibility(View.GONE);
            h_scrollview2.setVisibility(View.GONE);
            h_scrollview3.setVisibility(View.GONE);
            h_scrollview4.setVisibility(View.GONE);

            // Groups are matched by exact name: 类型 to row 1, 标签 to row 2, 地区 to row 3 and 年份 to
            // row 4; groups with other names are ignored.
            for (AssetFilterInfo filterInfo : filterInfos) {
                String title = filterInfo.getName();
                // type
                if ("类型".equals(title)) {
                    final List<AssetFilterItem> types = filterInfo.getItems();
                    if (types != null && !types.isEmpty()) {
                        // The 全部 chip's value is made from categoryKey as it stands before the
                        // loop below updates the key.
                        final AssetFilterItem filterItem = new AssetFilterItem();
                        filterItem.setName("全部类型");
                        filterItem.setValue("/" + categoryKey + "/全部");
                        tv_all1.setText("全部类型");
                        tv_all1.setTag(filterItem);
                        // The 全部 chip marks itself active and passes itself to selectFilterItem,
                        // which treats the name 全部类型 as clearing the category filter.
                        tv_all1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_all1.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_f45335_color));
                                tv_all1.setBackgroundResource(R.drawable.wasu_filter_text_shape);
                                selectFilterItem(h_filter1, types, tv_all1);
                            }
                        });
                        for (AssetFilterItem type : types) {
                            // Takes the text between the first two slashes of a value as the key.
                            // Example: a value "/subcid/X" sets categoryKey to subcid; an empty
                            // result leaves the key as it was.
                            String _categoryKey = FormatUtils.substringBetween(type.getValue(), "/", "/");
                            if (!TextUtils.isEmpty(_categoryKey)) {
                                categoryKey = _categoryKey;
                            }
                            // Chips are created only while the fragment has a context; without one
                            // the row is still made visible with no chips.
                            if (getContext() != null) {
                                final TextView textView = new TextView(getContext());
                                textView.setGravity(Gravity.CENTER);
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                textView.setTextColor(ContextCompat.getColor(context, R.color.wasu_161616_color));
                                textView.setText(type.getName());
                                textView.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);
                                textView.setTag(type);
                                // Marks this chip active and resets the 全部 chip, then
                                // selectFilterItem recolours the row's children and reloads.
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_f45335_color));
                                        textView.setBackgroundResource(R.drawable.wasu_filter_text_shape);
                                        tv_all1.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_474747_color));
                                        tv_all1.setBackground(null);
                                        selectFilterItem(h_filter1, types, textView);
                                    }
                                });
                                textView.setLayoutParams(itemLayoutParams);
                                h_filter1.addView(textView);
                            }
                        }
                        // 显示类型行
                        h_scrollview1.setVisibility(View.VISIBLE);
                    }
                }
                // tag
                if ("标签".equals(filterInfo.getName())) {
                    // Tag row: built with the same steps as the type row, using tagKey, tv_all2
                    // and 全部标签.
                    final List<AssetFilterItem> tags = filterInfo.getItems();
                    if (tags != null && !tags.isEmpty()) {
                        final AssetFilterItem filterItem = new AssetFilterItem();
                        filterItem.setName("全部标签");
                        filterItem.setValue("/" + tagKey + "/全部");
                        tv_all2.setText("全部标签");
                        tv_all2.setTag(filterItem);
                        tv_all2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_all2.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_f45335_color));
                                tv_all2.setBackgroundResource(R.drawable.wasu_filter_text_shape);
                                selectFilterItem(h_filter2, tags, tv_all2);
                            }
                        });
                        for (AssetFilterItem tag : tags) {
                            String _tagKey = FormatUtils.substringBetween(tag.getValue(), "/", "/");
                            if (!TextUtils.isEmpty(_tagKey)) {
                                tagKey = _tagKey;
                            }
                            if (getContext() != null) {
                                final TextView textView = new TextView(getContext());
                                textView.setGravity(Gravity.CENTER);
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                textView.setTextColor(ContextCompat.getColor(context, R.color.wasu_161616_color));
                                textView.setText(tag.getName());
                                textView.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);
                                textView.setTag(tag);
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_f45335_color));
                                        textView.setBackgroundResource(R.drawable.wasu_filter_text_shape);
                                        tv_all2.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_474747_color));
                                        tv_all2.setBackground(null);
                                        selectFilterItem(h_filter2, tags, textView);
                                    }
                                });
                                textView.setLayoutParams(itemLayoutParams);
                                h_filter2.addView(textView);
                            }
                        }
                        // 显示标签行
                        h_scrollview2.setVisibility(View.VISIBLE);

                    }
                }
                // 地区
                if ("地区".equals(filterInfo.getName())) {
                    // Area row: same steps as the type row, but chip taps only reset the 全部 chip
                    // and leave the chip colours to selectFilterItem.
                    final List<AssetFilterItem> areas = filterInfo.getItems();
                    if (areas != null && !areas.isEmpty()) {
                        final AssetFilterItem filterItem = new AssetFilterItem();
                        filterItem.setName("全部地区");
                        filterItem.setValue("/" + areaKey + "/全部");
                        tv_all3.setText("全部地区");
                        tv_all3.setTag(filterItem);
                        tv_all3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_all3.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_f45335_color));
                                tv_all3.setBackgroundResource(R.drawable.wasu_filter_text_shape);
                                selectFilterItem(h_filter3, areas, tv_all3);
                            }
                        });
                        for (AssetFilterItem area : areas) {
                            String _areaKey = FormatUtils.substringBetween(area.getValue(), "/", "/");
                            if (!TextUtils.isEmpty(_areaKey)) {
                                areaKey = _areaKey;
                            }
                            if (getContext() != null) {
                                final TextView textView = new TextView(getContext());
                                textView.setGravity(Gravity.CENTER);
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_474747_color));
                                textView.setText(area.getName());
                                textView.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);
                                textView.setTag(area);
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tv_all3.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_474747_color));
                                        tv_all3.setBackground(null);
                                        selectFilterItem(h_filter3, areas, textView);
                                    }
                                });
                                textView.setLayoutParams(itemLayoutParams);
                                h_filter3.addView(textView);
                            }
                        }
                        // 显示地区行
                        h_scrollview3.setVisibility(View.VISIBLE);
                    }
                }
                // 年份
                if ("年份".equals(filterInfo.getName())) {
                    // Year row: same steps as the area row, with yearKey, tv_all4 and 全部时间.
                    final List<AssetFilterItem> years = filterInfo.getItems();
                    if (years != null && !years.isEmpty()) {
                        final AssetFilterItem filterItem = new AssetFilterItem();
                        filterItem.setName("全部时间");
                        filterItem.setValue("/" + yearKey + "/全部");
                        tv_all4.setText("全部时间");
                        tv_all4.setTag(filterItem);
                        tv_all4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_all4.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_f45335_color));
                                tv_all4.setBackgroundResource(R.drawable.wasu_filter_text_shape);
                                selectFilterItem(h_filter4, years, tv_all4);
                            }
                        });
                        for (AssetFilterItem year : years) {
                            String _yearKey = FormatUtils.substringBetween(year.getValue(), "/", "/");
                            if (!TextUtils.isEmpty(_yearKey)) {
                                yearKey = _yearKey;
                            }
                            if (getContext() != null) {
                                final TextView textView = new TextView(getContext());
                                textView.setGravity(Gravity.CENTER);
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                textView.setTextColor(ContextCompat.getColor(context, R.color.wasu_474747_color));
                                textView.setText(year.getName());
                                textView.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);
                                textView.setTag(year);
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        tv_all4.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_474747_color));
                                        tv_all4.setBackground(null);
                                        selectFilterItem(h_filter4, years, textView);
                                    }
                                });
                                textView.setLayoutParams(itemLayoutParams);
                                h_filter4.addView(textView);
                            }
                        }
                        h_scrollview4.setVisibility(View.VISIBLE);
                    }
                }
            }

            // Tabs become clickable again here, as selectTab disabled them all until the rows
            // arrived; the tab in selectedTabId stays unclickable.
            for (TextView v : filterViews) {
                if (v.getId() == selectedTabId) {
                    v.setClickable(false);
                } else {
                    v.setClickable(true);
                }
            }
            // 防止重复添加过滤条
            if (filterLayout.getChildCount() > 0) {
                // Removes an older set of rows, keeping the first child, so only one set shows
                // after the add below.
                for (int i = filterLayout.getChildCount() - 1; i >= 0; i--) {
                    if (i != 0) {
                        filterLayout.removeViewAt(i);
                    }
                }
            }
            filterLayout.addView(filterRows);
        }
    }

    // 排序及付费栏目的切换按钮
    public final void bindTabViews(View view) {
        // Each tab uses this fragment as its click listener, so all taps land in onClick.
        timeFilterView = view.findViewById(R.id.tv_time_filter);
        timeFilterView.setOnClickListener(WasuColumnFragment.this);
        hotFilterView = view.findViewById(R.id.tv_hot_filter);
        hotFilterView.setOnClickListener(WasuColumnFragment.this);
        tvFilterView = view.findViewById(R.id.tv_tv_filter);
        tvFilterView.setOnClickListener(WasuColumnFragment.this);

        // The list order is time, hot, tv; selectTab and buildFilterViews walk it to set colours
        // and clickability.
        filterViews = new ArrayList<>();
        filterViews.add(timeFilterView);
        filterViews.add(hotFilterView);
        filterViews.add(tvFilterView);

        // In the "付费" column the first tab is relabelled, the hot tab is hidden and the 电视剧 tab
        // is shown. All tabs stay unclickable until the filter rows are built.
        if (column != null) {
            // In the 付费 column the first tab is relabelled 电影 and all tabs are disabled until the
            // filter rows arrive.
            if ("付费".equals(column.getName())) {
                timeFilterView.setText("电影");
                hotFilterView.setVisibility(View.GONE);
                tvFilterView.setVisibility(View.VISIBLE);
                for (TextView v : filterViews) {
                    v.setClickable(false);
                }
            } else {
                tvFilterView.setVisibility(View.GONE);
                timeFilterView.setText("最新");
                hotFilterView.setText("最热");
            }
        }
    }

    /**
     * Disables every tab, then for the tapped one sets the column cid to a fixed value for that
     * tab, removes the old rows and filters and calls refreshFilterQuery, which requests rows and
     * page 1 for the new cid.
     */
    public final void selectTab(int selected) {
        // 记录当前选中项
        selectedTabId = selected;
        for (TextView v : filterViews) {
            v.setClickable(false);
        }
        // The selected tab is coloured as active and all others reset; the reset of filters
        // happens only once, on the matching tab.
        for (TextView v : filterViews) {
            if (v.getId() == selected) {
                v.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_f45335_color));
                v.setBackgroundResource(R.drawable.wasu_filter_text_shape);
                if (selected == R.id.tv_time_filter) {
                    // 获取电影的资源筛选条件和资源
                    if (column != null) {
                        // The new cid is written into the shared column object, so observeFilters
                        // and requestItems use it from now on.
                        column.setCid("1");
                    }
                }
                if (selected == R.id.tv_hot_filter) {
                    if (column != null) {
                        column.setCid("160");
                    }
                }
                if (selected == R.id.tv_tv_filter) {
                    if (column != null) {
                        column.setCid("11");
                    }
                }
                // Removes the rows of the previous cid, keeping the first child, before they are
                // requested again.
                if (filterLayout != null && filterLayout.getChildCount() > 0) {
                    for (int i = filterLayout.getChildCount() - 1; i >= 0; i--) {
                        if (i != 0) {
                            filterLayout.removeViewAt(i);
                        }
                    }
                }
                // 类型筛选清空
                filterInfos = null;
                // 清除列表
                clearItems();
                // 清空筛选条件
                categoryFilter = "";
                // Resetting the filters to "" and the category label to 全部类型 lets
                // refreshFilterQuery pass these empty values, which add nothing to the query.
                tagFilter = "";
                categoryLabel = "全部类型";
                // Empty display names drop every filter from the summary line.
                feeText = categoryText = tagText = areaText = yearText = "";
                // Runs with filterInfos just set to null, so it requests filter rows for the new
                // cid as well as the first page.
                refreshFilterQuery();
            } else {
                // Tabs that were not tapped go back to the inactive colour and background.
                v.setBackground(null);
                v.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_474747_color));
            }
        }
    }

    /**
     * Recolours the row so only the tapped chip is active, files the tapped value under one filter
     * field, then clears the list, reloads page 1 and updates the summary line.
     */
    public final void selectFilterItem(final LinearLayout h_filter, final List<AssetFilterItem> types, TextView textView) {
        // Walks children by index up to the size of the group list, marking only the tapped view
        // as active.
        for (int i = 0; i < types.size(); i++) {
            final TextView childAt = (TextView) h_filter.getChildAt(i);
            if (textView == childAt) {
                childAt.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_f45335_color));
                childAt.setBackgroundResource(R.drawable.wasu_filter_text_shape);
            } else {
                childAt.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_474747_color));
                childAt.setBackground(null);
            }
        }
        // The tapped view's tag is its AssetFilterItem; its value chooses which filter is set.
        AssetFilterItem item = (AssetFilterItem) textView.getTag();
        // The first test that matches wins, in the order fee, categoryKey, tagKey, areaKey,
        // yearKey, cyear. Example with yearKey "year": a value "/cyear/X" contains "year", so it
        // is handled by the year branch before the cyear test is reached.
        if (item.getValue().contains("fee")) {
            /* 收费过滤 */
            if (item.getName().equals("全部类型")) {
                // For fee, only the name 全部类型 clears the filter; any other name stores the chip
                // value and name.
                feeFilter = "";
                feeText = "";
            } else {
                feeFilter = ((AssetFilterItem) textView.getTag()).getValue();
                feeText = ((AssetFilterItem) textView.getTag()).getName();
            }
        } else if (item.getValue().contains(categoryKey)) {
            /* type类型筛选 */
            // 设置url参数
            if (item.getName().equals("全部类型")) {
                // A 全部 chip clears both the query piece and its summary text, so neither appears
                // afterwards.
                categoryFilter = "";
                categoryText = "";
            } else {
                categoryFilter = ((AssetFilterItem) textView.getTag()).getValue();
                categoryText = ((AssetFilterItem) textView.getTag()).getName();
            }
        } else if (item.getValue().contains(tagKey)) {
            /* 标签类型筛选 */
            // 设置url参数
            if (item.getName().equals("全部标签")) {
                // Tags are cleared only by the name 全部标签, matching the chip made in
                // buildFilterViews.
                tagFilter = "";
                tagText = "";
            } else {
                tagFilter = ((AssetFilterItem) textView.getTag()).getValue();
                tagText = ((AssetFilterItem) textView.getTag()).getName();
            }
        } else if (item.getValue().contains(areaKey)) {
            /* 地区筛选 */
            if (item.getName().equals("全部地区")) {
                // Areas are cleared only by the name 全部地区.
                areaFilter = "";
                areaText = "";
            } else {
                areaFilter = ((AssetFilterItem) textView.getTag()).getValue();
                areaText = ((AssetFilterItem) textView.getTag()).getName();
            }
        } else if (item.getValue().contains(yearKey)) {
            /* 年份筛选 */
            if (item.getName().equals("全部时间")) {
                // Years are cleared only by the name 全部时间.
                yearFilter = "";
                yearText = "";
            } else {
                yearFilter = ((AssetFilterItem) textView.getTag()).getValue();
                yearText = ((AssetFilterItem) textView.getTag()).getName();
            }
        } else if (item.getValue().contains("cyear")) {
            /* 时间筛选 */
            if (item.getName().equals("全部时间")) {
                // This branch changes the query piece only; yearText keeps its current value.
                yearFilter = "";
            } else {
                yearFilter = ((AssetFilterItem) textView.getTag()).getValue();
            }
        }
        // 重新加载栏目列表
        clearItems();
        // Uses the stored values of all five filters, so picks in the other rows stay in effect.
        loadFilteredItems(feeFilter, areaFilter, yearFilter, categoryFilter, tagFilter);
        // 更新汇总文字
        updateSummaryText();
    }

    /**
     * Replaces the single summary text view with a new one built from sortLabel and the non-empty
     * filter names.
     */
    public final void updateSummaryText() {
        filterTxtLayout.removeAllViews();
        final TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.wasu_aaaaaa_color));
        // Example: sortLabel 最热 with categoryText 喜剧 and areaText 内地 gives "最热 · 喜剧 · 内地"; with no
        // filters only the sort label shows.
        String txt = sortLabel;
        if (!TextUtils.isEmpty(feeText)) {
            txt += (" · " + feeText);
        }
        if (!TextUtils.isEmpty(categoryText)) {
            txt += (" · " + categoryText);
        }
        if (!TextUtils.isEmpty(tagText)) {
            txt += (" · " + tagText);
        }
        if (!TextUtils.isEmpty(areaText)) {
            txt += (" · " + areaText);
        }
        if (!TextUtils.isEmpty(yearText)) {
            txt += (" · " + yearText);
        }
        textView.setText(txt);
        // Uses the chip paddings except at the bottom, which uses summaryPaddingBottom.
        textView.setPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, summaryPaddingBottom);
        filterTxtLayout.addView(textView);
    }

    public final void addRecommendFooter() {
        if (footView == null) {
            // Inflated against the grid without attaching, then handed to the adapter as a footer.
            footView = inflater.inflate(R.layout.wasu_item_recommend_foot, recyclerView, false);
            footView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag lets the scroll listener know that the next idle state ends this
                    // scroll to the top.
                    scrollToTopPending = true;
                    recyclerView.smoothScrollToPosition(0);
                }
            });
            // Added only while footView is null, so repeated end-of-list events add one footer.
            adapter.addFooterView(footView);
        }
    }

    /**
     * Needs the adapter from initRecyclerView; wires load more, scroll handling and item clicks.
     */
    public final void bindAdapterListeners() {
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                      @Override
                      public void onLoadMoreRequested() {
                          // Without more pages it ends load more and adds the footer; otherwise it
                          // raises the page and loads with the stored filters.
                          if (!hasMore) {
                              adapter.loadMoreEnd(true);
                              addRecommendFooter();
                          } else {
                              // Example: with 12 items shown from page 1, the page becomes 2 and
                              // the query ends "/p/2/limit/12".
                              pageIndex++;
                              loadFilteredItems(feeFilter, areaFilter, yearFilter, categoryFilter, tagFilter);
                          }
                      }
                  }
                , recyclerView);
        // A new listener is added each time; initRecyclerView has cleared the previous one
        // beforehand.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 点击底部回到顶部后，滚动停止时刷新列表
                if (scrollToTopPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // After a footer tap, page 1 is reloaded only if position 0 is fully visible
                    // when the scroll stops; the flag is cleared either way.
                    int firstVisibleItemPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstVisibleItemPosition == 0) {
                        refreshList();
                    }
                    // 清除滚动等待标记
                    scrollToTopPending = false;
                } else {
                    // The grid manager is a LinearLayoutManager subclass, so the first visible
                    // position is read here; any other manager leaves it at 0.
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int first = 0;
                    // 列表离开顶部时显示筛选汇总
                    if (layoutManager instanceof LinearLayoutManager) {
                        first = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    }
                    // Hides the summary while the list shows its first position and shows it once
                    // the list has scrolled away.
                    if (first == 0) {
                        filterTxtLayout.setVisibility(View.GONE);
                    } else {
                        filterTxtLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // 设置列表项点击监听器
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped asset from the fragment's adapter by position.
                AssetItem item = WasuColumnFragment.this.adapter.getItem(position);
                // 跳转播放
                Bundle bundle = new Bundle();
                // The player activity receives the asset under DETAIL and the entry name 频道页 under
                // enter.
                bundle.putSerializable("DETAIL", item);
                bundle.putString("enter", "频道页");
                Intent intent = new Intent(context, WasuPlayerActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Any exception while reading the response, such as a missing page or data part, falls into
     * the catch, which stops load more and keeps the items shown so far.
     */
    public final void onItemsLoaded(BaseResponse<AssetStyleItem> response) {
        try {
            // Example: total 30 and 12 assets per page give 12 then 24 items, both below 30 so
            // hasMore stays true; the third page reaches 30, which is not below 30, so load more
            // ends.
            int total = response.getPage().getTotal();
            AssetStyleItem styleItem = response.getData();
            // Page 1 replaces the list, while later pages are appended to it.
            if (pageIndex == 1) {
                items.clear();
            }
            items.addAll(styleItem.getAssetList());
            if (items.size() < total) {
                hasMore = true;
            } else {
                hasMore = false;
                // Marks the end so the load-more row stops asking for pages.
                adapter.loadMoreEnd(true);
            }
            // 刷新列表数据
            adapter.setNewData(items);
            {
                // 如果获取数据成功，停止下拉刷新
                if (refreshLayout.isRefreshing()) {
                    // Stops a running pull refresh only after the data is set.
                    refreshLayout.refreshComplete();
                }
                adapter.loadMoreComplete();
            }
        } catch (Exception e) {
            // After a failure hasMore is false, so the next end-of-list event shows the footer
            // instead of loading again.
            hasMore = false;
            adapter.loadMoreEnd(true);
            adapter.loadMoreComplete();
            // A later page that fails keeps the pages already shown.
            if (pageIndex == 1) {
                // Page 1 failing empties the list so the empty view shows.
                items.clear();
            }
            adapter.setNewData(items);
            // 如果下拉刷新没有数据，停止下拉刷新
            if (refreshLayout != null && refreshLayout.isRefreshing()) {
                // The null check lets a failure that arrives before the refresh layout exists
                // still be handled.
                refreshLayout.refreshComplete();
            }
        }
    }

    /** Accessors for the listeners of app.ui.handler that stand for this screen's anonymous ones. */
    public static boolean isScrollToTopPending(WasuColumnFragment fragment) {
        // Reads the pending flag for listeners declared outside this class.
        return fragment.scrollToTopPending;
    }

    /**
     * Sets the pending flag that the idle-state check in the scroll listener reads.
     */
    public static void setScrollToTopPending(WasuColumnFragment fragment, boolean value) {
        fragment.scrollToTopPending = value;
    }

    /**
     * Returns the grid manager, which is null until initRecyclerView has run.
     */
    public static GridLayoutManager getGridLayoutManager(WasuColumnFragment fragment) {
        return fragment.gridLayoutManager;
    }
}
