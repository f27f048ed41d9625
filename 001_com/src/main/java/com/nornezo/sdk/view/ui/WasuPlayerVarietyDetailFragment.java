/*
 * Shows a variety-show detail screen with three parts: a header with the title, the stage or
 * director, and the actors; a horizontal strip of episodes; and a list of related items. Either
 * the arguments or setData fill detail, selectIndex and height, and flatten each group's sort data
 * into itemList. The code then fills the header, builds or refreshes the strip, and hands the
 * related list and vid to the inherited loadItems. Picks from the strip or the series popup go
 * through selectVariety, which stores the index, tells actionListener, and redraws the strip and
 * header.
 */
package com.nornezo.sdk.view.ui;

import app.ui.base.LoadMoreStatusConfig;
import app.player.popup.AboutPopupWindow;
import app.player.popup.DetailSeriesPopup;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetDetail;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.asset.AssetVariety;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.ui.adapters.WasuDetailVarietyAdapter;
import com.nornezo.sdk.view.ui.adapters.WasuRelatedVarietyAdapter;
import com.nornezo.sdk.view.ui.components.FullyLinearLayoutManager;
import com.nornezo.sdk.view.viewmodel.PlayViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 综艺详情Fragment：展示简介、分期列表与关联推荐
 */
public class WasuPlayerVarietyDetailFragment extends WasuPlayerBaseDetailFragment {

    /**
     * Set from the arguments in onCreateView or by setData; the header, both popups and both lists
     * read it.
     */
    public AssetDetail detail;
    /**
     * Position in itemList of the chosen episode, handed to the strip adapter and the series
     * popup.
     */
    public int selectIndex;
    /**
     * Passed as is to both popups.
     */
    public int height;

    public RelativeLayout detailHeadAbout;
    public TextView titleView, seriesView, actorView;
    public RecyclerView categoryRecycler;
    public RecyclerView relatedRecycler;

    public WasuDetailVarietyAdapter varietyAdapter;
    public WasuRelatedVarietyAdapter relatedAdapter;
    /**
     * Every group's sort data in group order; once it exists, setData clears and refills this same
     * list rather than making a new one.
     */
    public List<AssetItem> itemList;
    public AboutPopupWindow aboutPopup;
    public DetailSeriesPopup episodePopup;

    public WasuPlayerVarietyDetailFragment(PlayViewModel mViewModel) {
        super(mViewModel);
    }

    /**
     * Android uses this no-argument constructor when it recreates the fragment, so no view model
     * is passed.
     */
    public WasuPlayerVarietyDetailFragment() {
    }

    /**
     * Stores the three values in the bundle under the keys that onCreateView reads back.
     */
    public static WasuPlayerVarietyDetailFragment newInstance(PlayViewModel mViewModel, AssetDetail detail, int selectIndex, int height) {
        WasuPlayerVarietyDetailFragment fragment = new WasuPlayerVarietyDetailFragment(mViewModel);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", detail);
        bundle.putInt("mSelectIndex", selectIndex);
        bundle.putInt("height", height);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wasu_fragment_variety_detail, container, false);
        // Without arguments, detail stays null until setData runs, and the fill steps in initViews
        // run inside a try block.
        if (getArguments() != null) {
            detail = (AssetDetail) getArguments().getSerializable("DATA");
            itemList = new ArrayList<>();
            // Groups with null sort data are skipped, so groups holding 3, null and 2 items give a
            // five-item list in that order.
            for (AssetVariety assetVariety : detail.getVarietyDatas()) {
                if (null != assetVariety.getSortData())
                    itemList.addAll(assetVariety.getSortData());
            }
            selectIndex = getArguments().getInt("mSelectIndex");
            height = getArguments().getInt("height");
        }
        initViews(view);
        return view;
    }

    @Override
    public void onItemsChanged() {
        // The first call sets up the related list and its adapter over the inherited items; later
        // calls only notify that adapter.
        if (relatedAdapter == null) {
            FullyLinearLayoutManager manager = new FullyLinearLayoutManager(context);
            relatedRecycler.setLayoutManager(manager);
            relatedRecycler.setNestedScrollingEnabled(false);
            // The adapter works by episode only for type "art"; because equals is called on the
            // literal, a null type gives false.
            boolean isByEpisode = "art".equals(detail.getVideoType());
            relatedAdapter = new WasuRelatedVarietyAdapter(items, isByEpisode);
            relatedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    AssetItem item = (AssetItem) adapter.getItem(position);
                    if (actionListener != null) {
                        actionListener.onItemSelected(item);
                    }
                }
            });
            // Shown by the adapter when the related list is empty.
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.wasu_empty_search_filter_view, null);
            relatedAdapter.setEmptyView(emptyView);
            relatedAdapter.setLoadMoreView(new LoadMoreStatusConfig());
            relatedRecycler.setAdapter(relatedAdapter);
        } else {
            relatedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the shown asset on a fragment whose views already exist, since the header and strip
     * steps use them.
     */
    public void setData(AssetDetail detail, int selectIndex, int height) {
        this.detail = detail;
        this.selectIndex = selectIndex;
        this.height = height;
        if (itemList == null)
            this.itemList = new ArrayList<>();
        else
            this.itemList.clear();
        for (AssetVariety assetVariety : detail.getVarietyDatas()) {
            if (null != assetVariety.getSortData())
                itemList.addAll(assetVariety.getSortData());
        }

        // Runs the same fill steps as initViews, including the related load.
        try {
            updateHeaderText();
            setupVarietyList();
            loadItems(detail.getRelated(), detail.getVid());
        } catch (Exception e) {
        }

        // Runs outside the try, so an exception from the header or strip reaches the caller.
        updateHeaderText();
        setupVarietyList();
    }

    /**
     * 刷新当前选中状态
     */
    public void refreshSelection(int selectIndex) {
        // Unlike selectVariety, this neither tells actionListener nor updates the header; before
        // the strip adapter exists, only the field changes.
        this.selectIndex = selectIndex;
        if (varietyAdapter != null) {
            varietyAdapter.setSelectedPosition(selectIndex);
            varietyAdapter.notifyDataSetChanged();
            // Scrolls to the start of the strip, not to the chosen item.
            categoryRecycler.scrollToPosition(0);
        }
    }

    @Override
    public void refresh() {
        // Closes whichever popups are open; the series popup's listener calls this after a pick.
        if (aboutPopup != null && aboutPopup.isShowing()) {
            aboutPopup.dismiss();
        }
        if (episodePopup != null && episodePopup.isShowing()) {
            episodePopup.dismiss();
        }
    }

    public final void initViews(View view) {
        detailHeadAbout = view.findViewById(R.id.detail_head_about);
        detailHeadAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click builds a new popup from the current detail and height, and toggles it
                // at the header.
                aboutPopup = new AboutPopupWindow(getContext(), detail, height);
                aboutPopup.setBackgroundDrawable(null);
                aboutPopup.toggle(detailHeadAbout);
            }
        });

        titleView = view.findViewById(R.id.detail_head_title);
        seriesView = view.findViewById(R.id.detail_head_series);
        actorView = view.findViewById(R.id.detail_head_actor);

        categoryRecycler = view.findViewById(R.id.recyclerView_category);
        relatedRecycler = view.findViewById(R.id.relatedRecyclerView);

        // 更多按钮：弹出选集列表
        view.findViewById(R.id.rl_detail_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the selectIndex that holds at the time of the click.
                episodePopup = new DetailSeriesPopup(getContext(), detail, height, selectIndex);
                episodePopup.setBackgroundDrawable(null);
                episodePopup.setEpisodeListener(new DetailSeriesPopup.EpisodeSelectListener() {
                    @Override
                    public void onEpisodeSelected(int episode) {
                        selectVariety(episode);
                        // The episode number indexes itemList directly, so it must lie within the
                        // list's range; indexOf then returns the first equal item's position.
                        AssetItem item = itemList.get(episode);
                        if (item != null) {
                            categoryRecycler.scrollToPosition(itemList.indexOf(item));
                        }
                        refresh();
                    }
                });
                episodePopup.togglePopup(detailHeadAbout);
            }
        });

        // The header and strip need the views found above, so they come after the lookups.
        try {
            updateHeaderText();
            setupVarietyList();
            loadItems(detail.getRelated(), detail.getVid());
        } catch (Exception e) {
        }
    }

    public final void updateHeaderText() {
        titleView.setText(detail.getTitle());
        // A non-empty stage is shown as is; otherwise the director is shown with its label, and a
        // null director shows as "null" through string concatenation.
        if (!TextUtils.isEmpty(detail.getVideoStage())) {
            seriesView.setText(detail.getVideoStage());
        } else {
            seriesView.setText("导演：" + detail.getDirector());
        }
        //主演
        actorView.setText("主演：" + detail.getActor());
    }

    /**
     * 设置第一栏分期列表
     */
    public final void setupVarietyList() {
        // The first call sets the layout, spacing, adapter and click handling; later calls only
        // move the selection and redraw.
        if (varietyAdapter == null) {
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            categoryRecycler.setLayoutManager(manager);
            categoryRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    int position = parent.getChildAdapterPosition(view);
                    // Every item except the first gets a left gap of the x46 size, so gaps fall
                    // only between items; for example, three items get two gaps.
                    if (position != 0)
                        outRect.left = getContext().getResources().getDimensionPixelOffset(R.dimen.x46);
                }
            });
            varietyAdapter = new WasuDetailVarietyAdapter(itemList, selectIndex);
            categoryRecycler.setAdapter(varietyAdapter);
            varietyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Skips positions with no item.
                    if (adapter.getItem(position) == null)
                        return;
                    AssetItem item = (AssetItem) adapter.getItem(position);
                    if (item != null) {
                        // Maps the clicked item back to its itemList position; if the item is not
                        // found, the position is -1.
                        selectVariety(itemList.indexOf(item));
                    }
                }
            });
        } else {
            // The adapter already holds itemList, so a new selection and a redraw are enough here.
            varietyAdapter.setSelectedPosition(selectIndex);
            varietyAdapter.notifyDataSetChanged();
            categoryRecycler.scrollToPosition(0);
        }
    }

    /**
     * 选中某期
     */
    public final void selectVariety(int index) {
        // The field is set first, so the listener and the redraw both see the new index.
        this.selectIndex = index;
        if (actionListener != null) {
            actionListener.onEpisodeSelected(index);
        }
        // Needs the strip adapter that setupVarietyList builds.
        varietyAdapter.setSelectedPosition(index);
        varietyAdapter.notifyDataSetChanged();
        updateHeaderText();
    }

    /** Accessors for the listeners of app.ui.handler that stand for this screen's anonymous ones. */
    public static AssetDetail getDetail(WasuPlayerVarietyDetailFragment fragment) {
        // Like the other static accessors below, this reads or replaces a field of the given
        // fragment directly, with no null check.
        return fragment.detail;
    }

    public static int getHeight(WasuPlayerVarietyDetailFragment fragment) {
        return fragment.height;
    }

    public static int getSelectIndex(WasuPlayerVarietyDetailFragment fragment) {
        return fragment.selectIndex;
    }

    public static RelativeLayout getDetailHeadAbout(WasuPlayerVarietyDetailFragment fragment) {
        return fragment.detailHeadAbout;
    }

    public static List<AssetItem> getItemList(WasuPlayerVarietyDetailFragment fragment) {
        return fragment.itemList;
    }

    public static RecyclerView getCategoryRecycler(WasuPlayerVarietyDetailFragment fragment) {
        return fragment.categoryRecycler;
    }

    public static DetailSeriesPopup getEpisodePopup(WasuPlayerVarietyDetailFragment fragment) {
        return fragment.episodePopup;
    }

    public static void setEpisodePopup(WasuPlayerVarietyDetailFragment fragment, DetailSeriesPopup value) {
        fragment.episodePopup = value;
    }

    public static AboutPopupWindow getAboutPopup(WasuPlayerVarietyDetailFragment fragment) {
        return fragment.aboutPopup;
    }

    public static void setAboutPopup(WasuPlayerVarietyDetailFragment fragment, AboutPopupWindow value) {
        fragment.aboutPopup = value;
    }
}
