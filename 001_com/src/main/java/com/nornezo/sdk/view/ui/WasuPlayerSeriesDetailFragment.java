/*
 * Shows a series' header, a horizontal episode strip, an episode popup, an about popup and a grid
 * of related assets. newInstance stores the detail, the selected episode index and a height in the
 * arguments. onCreateView reads them, then bindViews finds the views, fills the header, builds the
 * episode strip and passes the related data and vid to the inherited loadItems. Episode picks from
 * the strip or the popup both go through selectEpisode, which records selectIndex, tells
 * actionListener and moves the adapter's selection to that episode's page. updateDetail and
 * updateSelectedEpisode reuse the existing views and adapters.
 */
package com.nornezo.sdk.view.ui;

import app.player.popup.AboutPopupWindow;
import app.player.popup.EpisodePopupWindow;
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
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.ui.adapters.WasuDetailEpisodeAdapter;
import com.nornezo.sdk.view.ui.adapters.WasuRelatedTvOrFilmAdapter;
import com.nornezo.sdk.view.ui.components.FullyGridLayoutManager;
import com.nornezo.sdk.view.viewmodel.PlayViewModel;

import java.util.ArrayList;
import java.util.List;

public class WasuPlayerSeriesDetailFragment extends WasuPlayerBaseDetailFragment {

    /**
     * onCreateView calls getSeriesDatas on it with no null check, so the arguments must carry a
     * detail.
     */
    private AssetDetail assetDetail;
    /**
     * Position in seriesItems of the selected episode. It is handed to the adapter, the episode
     * popup and the page lookup.
     */
    private int selectIndex;
    private int height;
    /**
     * Page given to the adapter when it is built, by setupEpisodeList and by
     * updateSelectedEpisode. Only this initializer assigns it, so it is 0.
     */
    private int pageIndex = 0;
    /** 关于 */
    private RelativeLayout aboutLayout;
    private AboutPopupWindow popupWindow;
    /**
     * Recreated on every click on the more-episodes row; refresh dismisses it.
     */
    private EpisodePopupWindow episodePopup;

    private TextView titleText;
    private TextView seriesText;
    private TextView actorText;
    private RecyclerView categoryRecyclerView;
    private RecyclerView relatedRecyclerView;

    /**
     * The list that the episode adapter is built on and that the episode click handlers search.
     */
    private List<AssetItem> seriesItems;
    private WasuDetailEpisodeAdapter episodeAdapter;
    /**
     * Built once by onItemsChanged and only notified on later calls.
     */
    private WasuRelatedTvOrFilmAdapter relatedAdapter;

    public static WasuPlayerSeriesDetailFragment newInstance(PlayViewModel viewModel, AssetDetail assetDetail, int selectIndex, int height) {
        WasuPlayerSeriesDetailFragment fragment = new WasuPlayerSeriesDetailFragment(viewModel);
        // onCreateView reads these back under the keys "DATA", "mSelectIndex" and "height".
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", assetDetail);
        bundle.putInt("mSelectIndex",selectIndex);
        bundle.putInt("height",height);
        fragment.setArguments(bundle);
        return fragment;
    }

    public WasuPlayerSeriesDetailFragment(PlayViewModel playViewModel) {
        super(playViewModel);
    }

    /**
     * No-argument constructor, which the fragment framework uses when it recreates the fragment.
     * It passes no view model to the base class.
     */
    public WasuPlayerSeriesDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wasu_fragment_series_detail, container, false);
        if (getArguments() != null) {
            assetDetail = (AssetDetail) getArguments().getSerializable("DATA");
            seriesItems = assetDetail.getSeriesDatas();
            selectIndex = getArguments().getInt("mSelectIndex");
            height = getArguments().getInt("height");
        }

        // Runs after the fields are filled, because bindViews reads assetDetail, seriesItems and
        // selectIndex at once.
        bindViews(view);
        return view;
    }

    @Override
    public void onItemsChanged() {
        // There is only one layout here, so the null check alone chooses between building the grid
        // and notifying it.
        if (relatedAdapter == null) {
            relatedAdapter = new WasuRelatedTvOrFilmAdapter(items);

            FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(getContext(),3);
            relatedRecyclerView.setLayoutManager(gridLayoutManager);
            relatedRecyclerView.setNestedScrollingEnabled(false);
            relatedRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    // A position of -1, meaning the view has no adapter position, is left alone.
                    // In the 3-column grid, positions 1, 2, 4 and 5 get the x12 left gap, while 0,
                    // 3 and 6 stay flush.
                    if(position > 0){
                        if(position % 3 != 0){//每行不是第一个的格子都设一个左边的间距
                            outRect.left = getContext().getResources().getDimensionPixelOffset(R.dimen.x12);
                        }
                    }
                }
            });

            relatedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapterQuick, View view, int position) {
                    AssetItem item = (AssetItem) adapterQuick.getItem(position);
                    if (actionListener != null) {
                        actionListener.onItemSelected(item);
                    }
                }
            });

            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.wasu_empty_search_filter_view, null);
            relatedAdapter.setEmptyView(emptyView);
            relatedAdapter.setLoadMoreView(new LoadMoreStatusConfig());
            relatedRecyclerView.setAdapter(relatedAdapter);
        } else {
            relatedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the detail, episode list, selection and height, then rebinds the header, resets the
     * episode strip and requests related items for the new vid. The copy below throws if the new
     * detail's series list is null.
     */
    public void updateDetail(AssetDetail newDetail, int index,int height) {
        assetDetail = newDetail;
        // seriesItems is refilled in place instead of replaced, so the list object handed to
        // WasuDetailEpisodeAdapter stays the same one. The new list is copied first, as it may be seriesItems.
        List<AssetItem> series = new ArrayList<>(assetDetail.getSeriesDatas());
        if (seriesItems == null) {
            seriesItems = new ArrayList<>();
        } else {
            seriesItems.clear();
        }
        seriesItems.addAll(series);
        selectIndex = index;
        this.height = height;
        bindHeaderText();
        setupEpisodeList();

        loadItems(newDetail.getRelated(), newDetail.getVid());
    }

    /**
     * Moves the selection without telling actionListener, unlike selectEpisode. It always passes
     * page pageIndex and jumps the strip to its first cell. It does nothing if the strip was never
     * built.
     */
    public void updateSelectedEpisode(int selectedEpisode) {
        this.selectIndex = selectedEpisode;
        if (episodeAdapter != null) {
            episodeAdapter.setSelection(selectedEpisode,pageIndex);
            episodeAdapter.notifyDataSetChanged();
            categoryRecyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void refresh() {
        // Closes whichever of the two popups is showing. The episode popup's listener calls this
        // after a pick, so the popup closes itself.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (episodePopup != null && episodePopup.isShowing()) {
            episodePopup.dismiss();
        }
    }

    private void bindViews(View view) {

        aboutLayout = view.findViewById(R.id.detail_head_about);
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each click from the current detail and height, then
                // toggled against the about row.
                popupWindow = new AboutPopupWindow(getContext(), assetDetail, height);
                popupWindow.setBackgroundDrawable(null);
                popupWindow.toggle(aboutLayout);
            }
        });

        titleText = view.findViewById(R.id.detail_head_title);
        seriesText = view.findViewById(R.id.detail_head_series);
        actorText = view.findViewById(R.id.detail_head_actor);
        categoryRecyclerView = view.findViewById(R.id.recyclerView_category);
        relatedRecyclerView = view.findViewById(R.id.relatedRecyclerView);

        View episodeLayout = view.findViewById(R.id.rl_detail_more);
        episodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a fresh popup from the current detail, height and selectIndex.
                // It is anchored on the about row, not on the episode row.
                episodePopup = new EpisodePopupWindow(getContext(), assetDetail, height, selectIndex);
                episodePopup.setBackgroundDrawable(null);
                episodePopup.setListener(new EpisodePopupWindow.EpisodeSelectListener() {
                    @Override
                    public void onEpisodeSelected(int episode) {
                        // selectEpisode runs first, so the listener and adapter see the pick
                        // before the strip scrolls and the popups close.
                        selectEpisode(episode);
                        // episode must be a valid index into seriesItems, or get throws. indexOf
                        // returns the first equal item, which is the same position unless an equal
                        // item appears earlier.
                        AssetItem item = seriesItems.get(episode);
                        if (item != null) {
                            int pos = seriesItems.indexOf(item);
                            categoryRecyclerView.scrollToPosition(pos);
                        }
                        refresh();
                    }
                });
                episodePopup.toggle(aboutLayout);
            }
        });

        // The header, strip and related request follow the lookups, because each writes to a view
        // found above.
        bindHeaderText();
        setupEpisodeList();
        loadItems(assetDetail.getRelated(), assetDetail.getVid());
    }

    private void bindHeaderText() {
        titleText.setText(assetDetail.getTitle());
        // Unlike the film header, the stage text here does not depend on series data being
        // present.
        if (!TextUtils.isEmpty(assetDetail.getVideoStage())) {
            seriesText.setText(assetDetail.getVideoStage());
        } else {
            seriesText.setText("导演：" + assetDetail.getDirector());
        }
        actorText.setText("主演：" + assetDetail.getActor());
    }

    private void setupEpisodeList() {

        // The layout manager and spacing are set only on the first call. Decorations added with
        // addItemDecoration stack, so adding this one again would widen the gaps.
        if (episodeAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            categoryRecyclerView.setLayoutManager(layoutManager);
            categoryRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    // Every episode cell except the first gets an x46 left gap.
                    if (position != 0) {
                        outRect.left = getContext().getResources().getDimensionPixelOffset(R.dimen.x46);
                    }
                }
            });

            // Built with the current selectIndex and page pageIndex.
            episodeAdapter = new WasuDetailEpisodeAdapter(seriesItems, selectIndex,pageIndex);
            categoryRecyclerView.setAdapter(episodeAdapter);
            episodeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapterQuick, View view, int position) {
                    // A tap whose adapter item is null is ignored.
                    if(adapterQuick.getItem(position) == null){
                        return;
                    }
                    AssetItem data = (AssetItem) adapterQuick.getItem(position);
                    if (data != null) {
                        // The list index is passed on, not the adapter position; it is found by
                        // looking the item up in seriesItems.
                        selectEpisode(seriesItems.indexOf(data));
                    }
                }
            });
        } else {
            // Later calls keep the adapter, reset the selection to selectIndex on page pageIndex,
            // and scroll back to the first cell.
            episodeAdapter.setSelection(selectIndex,pageIndex);
            episodeAdapter.notifyDataSetChanged();
            categoryRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * episodeAdapter must already exist, so setupEpisodeList has to have run. When a strip tap's
     * item is not in seriesItems, indexOf gives -1. That -1 goes to actionListener, and
     * getPageForIndex maps it to page 0.
     */
    private void selectEpisode(int episodeIndex) {
        this.selectIndex = episodeIndex;
        if (actionListener != null) {
            actionListener.onEpisodeSelected(selectIndex);
        }
        episodeAdapter.setSelection(episodeIndex,getPageForIndex(selectIndex));
        episodeAdapter.notifyDataSetChanged();
    }

    private int getPageForIndex(int episodeIndex) {
        // videoIndex stays 0 when episodeIndex is outside seriesItems, and (0 - 1) / 50 is 0 in integer
        // division, so that case falls on the first page. For example, index "50" gives page 0 and
        // "51" gives page 1.
        int videoIndex = 0;
        // The loop only checks that episodeIndex is in range. The page comes from the item's own
        // index string, so a list position of 0 whose index is "51" lands on page 1. parseInt
        // throws if the string is not a plain integer.
        for(int i = 0;i<seriesItems.size();i++){
            if(episodeIndex == i){
                String index = seriesItems.get(i).getIndex();
                videoIndex = Integer.parseInt(index);
                break;
            }
        }

        // 每页50集
        return (videoIndex - 1) / 50;
    }

    /** Accessors for the listeners of app.ui.handler that stand for this screen's anonymous ones. */
    public static AboutPopupWindow getPopupWindow(WasuPlayerSeriesDetailFragment fragment) {
        return fragment.popupWindow;
    }

    /**
     * Stores the given popup, which refresh will later dismiss if it is showing.
     */
    public static void setPopupWindow(WasuPlayerSeriesDetailFragment fragment, AboutPopupWindow popup) {
        fragment.popupWindow = popup;
    }

    public static AssetDetail getAssetDetail(WasuPlayerSeriesDetailFragment fragment) {
        return fragment.assetDetail;
    }

    public static int getHeight(WasuPlayerSeriesDetailFragment fragment) {
        return fragment.height;
    }

    public static RelativeLayout getAboutLayout(WasuPlayerSeriesDetailFragment fragment) {
        return fragment.aboutLayout;
    }

    public static EpisodePopupWindow getEpisodePopup(WasuPlayerSeriesDetailFragment fragment) {
        return fragment.episodePopup;
    }

    /**
     * Stores the given popup, which refresh will later dismiss if it is showing.
     */
    public static void setEpisodePopup(WasuPlayerSeriesDetailFragment fragment, EpisodePopupWindow popup) {
        fragment.episodePopup = popup;
    }

    public static int getSelectIndex(WasuPlayerSeriesDetailFragment fragment) {
        return fragment.selectIndex;
    }

    public static List<AssetItem> getSeriesItems(WasuPlayerSeriesDetailFragment fragment) {
        return fragment.seriesItems;
    }

    public static RecyclerView getCategoryRecyclerView(WasuPlayerSeriesDetailFragment fragment) {
        return fragment.categoryRecyclerView;
    }

    /**
     * Takes the same path as a tap: it sets selectIndex, notifies actionListener and updates the
     * adapter, so the episode strip must already be built.
     */
    public static void selectEpisodeFrom(WasuPlayerSeriesDetailFragment fragment, int episodeIndex) {
        fragment.selectEpisode(episodeIndex);
    }
}
