/*
 * Shows a popup grid of a series' episodes at the end edge of the screen, paged in blocks of 50,
 * and reports the picked episode's position in the full list. initViews fills the grid with every
 * episode when there are at most 50. Otherwise it builds range tabs, picks the tab holding
 * startIndex and shows that page. rangeStart holds the page's first list position, and
 * refreshEpisodes subtracts it from startIndex to find the highlighted cell, so rangeStart must be
 * set before each call. A click updates startIndex, notifies the PositionListener and closes the
 * popup.
 */
package app.player.popup;

import app.model.listener.PositionListener;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetDetail;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.ui.adapters.WasuPlayerSeriesTitleAdapter;
import com.nornezo.sdk.view.ui.adapters.WasuPlayerTvSeriesPopAdapter;
import com.nornezo.sdk.view.ui.components.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class TvSeriesPopup {
    public AssetDetail detail;
    public View view;
    public Context context;
    public PositionListener listener;
    public int startIndex;
    public PopupWindow popup;
    public int selectedRange;
    public List<AssetItem> items;
    public WasuPlayerTvSeriesPopAdapter episodeAdapter;
    public RecyclerView episodeRecycler;

    public int rangeStart;
    public int rangeEnd;

    public TvSeriesPopup(Context context, AssetDetail detail, int startIndex, PositionListener listener) {
        this.detail = detail;
        this.items = detail.getSeriesDatas();
        this.context = context;
        this.startIndex = startIndex;
        this.listener = listener;
        view = LayoutInflater.from(context).inflate(R.layout.wasu_pop_player_tv_series, null, false);
        popup = new PopupWindow(context);
        popup.setContentView(view);
        popup.setWidth(context.getResources().getDimensionPixelOffset(R.dimen.x861));
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setAnimationStyle(R.style.wasu_popwin_right_anim);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        initViews();
    }

    public boolean isPopupShowing() {
        return popup.isShowing();
    }

    public void dismissPopup() {
        popup.dismiss();
    }

    public void togglePopup(View view) {
        if (!popup.isShowing()) {
            popup.showAtLocation(view, Gravity.END, 0, 0);
        } else {
            popup.dismiss();
        }
    }

    public final void initViews() {
        episodeRecycler = view.findViewById(R.id.recyclerView_episode);

        episodeRecycler.setLayoutManager(new GridLayoutManager(context, 5));
        episodeRecycler.addItemDecoration(new GridSpacingItemDecoration(5, 30, false));

        TextView tvSeries = view.findViewById(R.id.tv_series);
        tvSeries.setText(detail.getVideoStage());

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView_title);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);

        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) != 0) {
                    // Left spacing before every range tab except the first.
                    outRect.left = context.getResources().getDimensionPixelOffset(R.dimen.x78);
                }
            }
        });

        if (items != null && items.size() > 0) {
            int episodeCount = items.size();

            if (items.size() <= 50) {
                // One page holds everything, so the range strip is hidden and rangeStart keeps its
                // default of 0.
                recyclerView.setVisibility(View.GONE);
                refreshEpisodes(items);
            } else {
                recyclerView.setVisibility(View.VISIBLE);

                // Pages are counted by rounding up: 123 episodes give 123 / 50 = 2 with remainder
                // 23, so 3 pages.
                int episodePage = episodeCount / 50;
                int episodeMod = episodeCount % 50;

                if (episodeMod > 0) {
                    episodePage++;
                }

                // Sets selectedRange from the episode number of the item at startIndex.
                updateRangeForIndex(startIndex);

                final List<String> ranges = new ArrayList<>();
                for (int i = 0; i < episodePage; i++) {
                    // Here rangeStart and rangeEnd build 1-based labels; for 123 episodes the
                    // labels are 1-50, 51-100 and 101-123. The loop leaves the fields holding the
                    // last page's values, which the lines after it overwrite.
                    rangeStart = i * 50 + 1;
                    rangeEnd = (i + 1) * 50;

                    if (rangeEnd > items.size()) {
                        rangeEnd = items.size();
                    }

                    String range = rangeStart + "-" + rangeEnd;
                    ranges.add(range);
                }

                final WasuPlayerSeriesTitleAdapter adapter = new WasuPlayerSeriesTitleAdapter(ranges, selectedRange);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {

                        // Unlike the label loop, these are 0-based list bounds with an exclusive
                        // end for subList: tab 2 of 123 episodes gives 100 to 123.
                        rangeStart = position * 50;
                        rangeEnd = (position + 1) * 50;

                        if (rangeEnd > items.size()) {
                            rangeEnd = items.size();
                        }
                        // rangeStart is set before refreshEpisodes so the highlight offset matches
                        // the new page.
                        List<AssetItem> data = items.subList(rangeStart, rangeEnd);
                        refreshEpisodes(data);

                        adapter.setSelectedPosition(position);
                        adapter.setNewData(ranges);
                    }
                });
                recyclerView.scrollToPosition(selectedRange);
                // Must run after the label loop and before refreshEpisodes, because the loop left
                // rangeStart at a label value and the adapter's first highlight is startIndex -
                // rangeStart.
                rangeStart = selectedRange * 50;

                if ((selectedRange + 1) * 50 > items.size()) {
                    rangeEnd = items.size();
                } else {
                    rangeEnd = (selectedRange + 1) * 50;
                }

                refreshEpisodes(items.subList(rangeStart, rangeEnd));
            }
        }
    }

    public final void refreshEpisodes(List<AssetItem> items) {
        if (episodeAdapter == null) {
            // startIndex is a position in the full list; the adapter compares positions in the
            // page, which starts at rangeStart.
            episodeAdapter = new WasuPlayerTvSeriesPopAdapter(items, startIndex - rangeStart);
            episodeRecycler.setAdapter(episodeAdapter);
            episodeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    AssetItem data = (AssetItem) adapter.getItem(position);
                    if (data != null) {
                        // indexOf finds the first equal item in the full list, giving a position
                        // across all pages.
                        int index = TvSeriesPopup.this.items.indexOf(data);
                        // The listener gets the full-list position, not the position within the
                        // page.
                        listener.onPositionChange(index);
                        episodeAdapter.setSelectedPosition(index - rangeStart);
                        episodeAdapter.notifyDataSetChanged();
                        // Stored so that later page switches keep highlighting this episode.
                        startIndex = index;
                        popup.dismiss();
                    }
                }
            });
        } else {
            // Keeps the selection on its episode while the data becomes a different page.
            episodeAdapter.setSelectedPosition(startIndex - rangeStart);
            episodeAdapter.setNewData(items);
        }
    }

    /**
     * Maps a list position to its 0-based page using the item's own episode number, parsed from
     * getIndex: episode 73 gives (73 - 1) / 50 = 1. If index is outside the list, episodeNumber
     * stays 0 and (0 - 1) / 50 truncates to page 0. A non-numeric getIndex throws
     * NumberFormatException.
     */
    public final void updateRangeForIndex(int index) {
        int episodeNumber = 0;
        for (int i = 0; i < this.items.size(); i++) {
            if (index == i) {
                episodeNumber = Integer.parseInt(this.items.get(i).getIndex());
                break;
            }
        }
        selectedRange = ((episodeNumber - 1) / 50);
    }
}
