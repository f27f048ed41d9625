/*
 * Shows one title's header text, an about popup and a list of related assets in a single fragment.
 * newInstance packs the detail, a height and a list type into the arguments. onCreateView reads
 * them back, then bindViews finds the views, fills the header and passes the detail's related data
 * and vid to the inherited loadItems. onItemsChanged connects the inherited items list to an
 * adapter and layout chosen by listType. updateDetail puts a new detail onto the existing views,
 * and refresh closes the about popup if it is open.
 */
package com.nornezo.sdk.view.ui;

import app.player.popup.AboutPopupWindow;
import app.ui.base.LoadMoreStatusConfig;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetDetail;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.column.ColumnListType;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.ui.adapters.WasuRelatedTvOrFilmAdapter;
import com.nornezo.sdk.view.ui.adapters.WasuRelatedVarietyAdapter;
import com.nornezo.sdk.view.ui.components.FullyGridLayoutManager;
import com.nornezo.sdk.view.viewmodel.PlayViewModel;

/**
 * Detail pane for a single title. It holds header text, an about popup and a list of related
 * assets whose layout depends on listType.
 * 影视类型详情Fragment
 */
public class WasuPlayerFilmDetailFragment extends WasuPlayerBaseDetailFragment {

    /**
     * Read from the arguments in onCreateView. bindViews, bindHeaderText and the about click all
     * dereference it without a check, so it must be non-null by the time they run.
     */
    private AssetDetail assetDetail;
    /**
     * Passed to AboutPopupWindow on each about click and replaced by updateDetail, so the next
     * popup uses the newest value.
     */
    private int height;
    /** 关于 */
    private RelativeLayout aboutLayout;
    /**
     * Recreated on every about click, so it refers only to the most recent popup; refresh
     * dismisses that one.
     */
    private AboutPopupWindow popupWindow;
    /**
     * Keeps TYPE_H when there are no arguments. It decides which of the two adapters
     * onItemsChanged builds and notifies.
     */
    private ColumnListType listType = ColumnListType.TYPE_H;

    private TextView titleText;
    private TextView seriesText;
    private TextView actorText;
    private RecyclerView relatedRecycler;

    /**
     * Only the adapter matching listType is built. onItemsChanged checks that field for null to
     * choose between building and notifying.
     */
    private WasuRelatedTvOrFilmAdapter tvFilmAdapter;
    private WasuRelatedVarietyAdapter varietyAdapter;

    /**
     * All inputs go through the arguments bundle. onCreateView reads them back before bindViews,
     * and bindViews needs a non-null assetDetail.
     * Arguments use the keys "DATA", "height" and "video_type", which onCreateView reads back.
     */
    public static WasuPlayerFilmDetailFragment newInstance(PlayViewModel viewModel, AssetDetail assetDetail, int height, ColumnListType type) {
        WasuPlayerFilmDetailFragment fragment = new WasuPlayerFilmDetailFragment(viewModel);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", assetDetail);
        bundle.putInt("height",height);
        bundle.putInt("video_type", type.getValue());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Used by newInstance to hand the view model to the base fragment.
     */
    public WasuPlayerFilmDetailFragment(PlayViewModel playViewModel) {
        super(playViewModel);
    }

    /**
     * No-argument constructor, which the fragment framework uses when it recreates the fragment.
     * It gives the base class no view model.
     */
    public WasuPlayerFilmDetailFragment() {
    }

    /**
     * These static accessors read or replace private state from outside the class. setPopupWindow
     * returns the popup it stored.
     */
    public static AboutPopupWindow getPopupWindow(WasuPlayerFilmDetailFragment fragment) {
        return fragment.popupWindow;
    }

    public static AssetDetail getAssetDetail(WasuPlayerFilmDetailFragment fragment) {
        return fragment.assetDetail;
    }

    public static int getHeight(WasuPlayerFilmDetailFragment fragment) {
        return fragment.height;
    }

    public static RelativeLayout getAboutLayout(WasuPlayerFilmDetailFragment fragment) {
        return fragment.aboutLayout;
    }

    public static AboutPopupWindow setPopupWindow(WasuPlayerFilmDetailFragment fragment, AboutPopupWindow popupWindow) {
        fragment.popupWindow = popupWindow;
        return popupWindow;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wasu_fragment_film_detail, container, false);
        if (getArguments() != null) {
            assetDetail = (AssetDetail) getArguments().getSerializable("DATA");
            height = getArguments().getInt("height");
            // The stored int is used as an index into values(), so the value written by getValue()
            // in newInstance must be a valid position in that array, or this line throws.
            listType = ColumnListType.values()[getArguments().getInt("video_type")];
        }

        // Runs after the arguments are read, because bindViews reads assetDetail straight away.
        bindViews(view);
        return view;
    }

    /**
     * The first call for a listType picks its adapter and layout. Later calls only notify, so
     * both adapters must keep reading the shared items list.
     */
    @Override
    public void onItemsChanged() {
        // Picks the adapter field for the current listType. A null field means this list type has
        // not been set up yet.
        if ((listType == ColumnListType.TYPE_H ? tvFilmAdapter : varietyAdapter) == null) {

            if (listType == ColumnListType.TYPE_H) {
                tvFilmAdapter = new WasuRelatedTvOrFilmAdapter(items);

                FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(getContext(),3);
                relatedRecycler.setLayoutManager(gridLayoutManager);
                relatedRecycler.setNestedScrollingEnabled(false);
                relatedRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                        int position = parent.getChildAdapterPosition(view);
                        // getChildAdapterPosition returns -1 for a view with no position, and this
                        // check leaves that view alone. In the 3-column grid, positions 1, 2, 4
                        // and 5 get the x12 left gap, while 0, 3 and 6 stay flush.
                        if(position > 0){
                            if(position % 3 != 0){//每行不是第一个的格子都设一个左边的间距
                                outRect.left = getContext().getResources().getDimensionPixelOffset(R.dimen.x12);
                            }
                        }
                    }
                });

                tvFilmAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapterQuick, View view, int position) {
                        // The tapped adapter item is handed to actionListener; with no listener
                        // the tap does nothing.
                        AssetItem item = (AssetItem) adapterQuick.getItem(position);
                        if (actionListener != null) {
                            actionListener.onItemSelected(item);
                        }
                    }
                });

                // 添加空视图
                View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.wasu_empty_search_filter_view, null);
                tvFilmAdapter.setEmptyView(emptyView);
                // 设置加载更多视图
                tvFilmAdapter.setLoadMoreView(new LoadMoreStatusConfig());
                relatedRecycler.setAdapter(tvFilmAdapter);
            } else {
                // Lists that are not TYPE_H use a vertical list with no spacing decoration.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                relatedRecycler.setLayoutManager(layoutManager);

                // The flag is true only when the detail's video type is exactly "art". A null type
                // gives false because equals is called on the literal.
                varietyAdapter = new WasuRelatedVarietyAdapter(items,"art".equals(assetDetail.getVideoType()));
                varietyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapterQuick, View view, int position) {
                        AssetItem item = (AssetItem) adapterQuick.getItem(position);
                        if (actionListener != null) {
                            actionListener.onItemSelected(item);
                        }
                    }
                });

                // 添加空视图
                View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.wasu_empty_search_filter_view, null);
                varietyAdapter.setEmptyView(emptyView);
                // 设置加载更多视图
                varietyAdapter.setLoadMoreView(new LoadMoreStatusConfig());
                relatedRecycler.setAdapter(varietyAdapter);
            }
        } else {
            if (listType == ColumnListType.TYPE_H) {
                tvFilmAdapter.notifyDataSetChanged();
            } else {
                varietyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The fields are set before bindHeaderText and loadItems because both read assetDetail.
     * Reuses the existing views instead of creating a new fragment. The header is rebound and
     * related items are requested again for the new detail.
     */
    public void updateDetail(AssetDetail newDetail, int height, ColumnListType type) {

        assetDetail = newDetail;
        this.height = height;
        this.listType = type;
        bindHeaderText();

        loadItems(newDetail.getRelated(), newDetail.getVid());
    }

    @Override
    public void refresh() {
        // The popup is null until the first about click, and dismiss is called only while it is
        // showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void bindViews(View view) {

        aboutLayout = view.findViewById(R.id.detail_head_about);
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is made on each click from the current assetDetail and height, so it
                // reflects any updateDetail since. toggle anchors it on the about row.
                popupWindow = new AboutPopupWindow(getContext(), assetDetail, height);
                popupWindow.setBackgroundDrawable(null);
                popupWindow.toggle(aboutLayout);
            }
        });

        titleText = view.findViewById(R.id.detail_head_title);
        seriesText = view.findViewById(R.id.detail_head_series);
        actorText = view.findViewById(R.id.detail_head_actor);
        relatedRecycler = view.findViewById(R.id.relatedRecyclerView);

        // Comes after all view lookups, because bindHeaderText writes into the TextViews found
        // above.
        bindHeaderText();

        // 请求相关资源列表数据
        loadItems(assetDetail.getRelated(), assetDetail.getVid());
    }

    private void bindHeaderText() {
        titleText.setText(assetDetail.getTitle());
        // The stage text is shown only when the detail has non-empty series data and a non-empty
        // stage. In every other case the director line is shown.
        if (assetDetail.getSeriesDatas() != null && !assetDetail.getSeriesDatas().isEmpty()) {
            if (!TextUtils.isEmpty(assetDetail.getVideoStage())) {
                seriesText.setText(assetDetail.getVideoStage());
            } else {
                seriesText.setText("导演：" + assetDetail.getDirector());
            }
        } else {
            seriesText.setText("导演：" + assetDetail.getDirector());
        }
        actorText.setText("主演：" + assetDetail.getActor());
    }

}
