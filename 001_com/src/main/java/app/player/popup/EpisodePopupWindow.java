/*
 * Lets the user pick an episode from an asset's series list in a bottom popup whose episode grid
 * holds five per row. Up to 50 episodes fit on one page. Longer lists get a horizontal strip of
 * range titles, and tapping a range rebinds the grid to that 50-item slice through
 * bindEpisodeAdapter. That method creates the grid adapter once and afterwards only swaps its
 * data. Tapping an episode reports its position in the full list to the EpisodeSelectListener and
 * records it in selectedEpisode, which later page changes pass back to the adapter.
 */
package app.player.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetDetail;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.ui.adapters.WasuDetailEpisodeAdapter;
import com.nornezo.sdk.view.ui.adapters.WasuDetailPopSeriesAdapter;

import java.util.ArrayList;
import java.util.List;

public class EpisodePopupWindow extends PopupWindow {

    public View contentView;
    public RecyclerView episodeList;
    public Context context;

    public WasuDetailEpisodeAdapter episodeAdapter;
    public EpisodeSelectListener listener;
    public List<AssetItem> episodes;
    /**
     * Reused: the title loop stores 1-based labels here, while page clicks and the initial bind
     * store 0-based subList bounds with an exclusive end.
     */
    public int rangeStart;
    public int rangeEnd;
    /**
     * Page holding the selected episode, set by computePageIndex before the title strip is built.
     */
    public int pageIndex;
    /**
     * Position of the selected episode in the full episodes list, not within the page shown.
     */
    public int selectedEpisode;

    public EpisodePopupWindow(Context context, AssetDetail detail, int height, int index) {
        this.context = context;
        this.episodes = detail.getSeriesDatas();
        // A position in the detail's series list; when there are more than 50 episodes it also
        // decides which page opens first.
        this.selectedEpisode = index;

        LayoutInflater inflater = LayoutInflater.from(context);
        this.contentView = inflater.inflate(R.layout.wasu_pop_detail_tv, null, false);

        setContentView(contentView);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(height);
        setFocusable(false);
        setOutsideTouchable(false);
        initViews();
    }

    public final void initViews() {
        contentView.findViewById(R.id.rl_btn_exit).setOnClickListener((v) -> {
            EpisodePopupWindow.this.toggle(v);
        });

        this.episodeList = contentView.findViewById(R.id.recyclerView_episode);
        // Five episodes per row; each cell gets a left gap from the decoration below.
        this.episodeList.setLayoutManager(new GridLayoutManager(this.context, 5));
        this.episodeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = context.getResources().getDimensionPixelOffset(R.dimen.x40);
            }
        });

        TextView tvSeries = contentView.findViewById(R.id.tv_series);
        tvSeries.setText(episodes.size() + "集全");

        LinearLayoutManager layoutManager;
        final RecyclerView titleList = contentView.findViewById(R.id.recyclerView_title);
        layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleList.setLayoutManager(layoutManager);
        titleList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Skips the first range title so the strip starts flush and gaps appear only
                // between titles.
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.left = context.getResources().getDimensionPixelOffset(R.dimen.x78);
                }
            }
        });

        if (episodes != null && episodes.size() > 0) {
            int n = episodes.size();

            // One page is enough, so the range strip is hidden and the whole list is bound as page
            // 0.
            if (episodes.size() <= 50) {
                titleList.setVisibility(View.GONE);
                bindEpisodeAdapter(episodes, 0);
                return;
            }

            titleList.setVisibility(View.VISIBLE);

            // Episodes are split into pages of 50.
            int pages = n / 50;
            // Rounds up a partial last page: 120 episodes give 2 full pages plus 20 left over, so
            // 3 pages.
            if (n % 50 > 0) {
                ++pages;
            }

            // Must run before the title adapter is built, since pageIndex picks the highlighted
            // title and the initial slice.
            computePageIndex(selectedEpisode);
            List<String> titles = new ArrayList<>();

            // Labels are 1-based and inclusive, with the end clamped to the list size; with 120
            // episodes, page 2 reads 101-120.
            for (int i = 0; i < pages; ++i) {
                rangeStart = i * 50 + 1;
                rangeEnd = (i + 1) * 50 > episodes.size() ? episodes.size() : (i + 1) * 50;
                titles.add(rangeStart + "-" + rangeEnd);
            }

            WasuDetailPopSeriesAdapter adapter = new WasuDetailPopSeriesAdapter(titles, pageIndex);
            titleList.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // Converts the tapped page to 0-based subList bounds with an exclusive end:
                    // page 2 of 120 episodes gives subList(100, 120).
                    rangeStart = position * 50;
                    rangeEnd = (position + 1) * 50 > episodes.size() ? episodes.size() : (position + 1) * 50;
                    List<AssetItem> sub = episodes.subList(rangeStart, rangeEnd);
                    bindEpisodeAdapter(sub, position);

                    // Moves the highlight to the tapped title, then resets the same titles to
                    // redraw the strip.
                    adapter.setSelectedPosition(position);
                    adapter.setNewData(titles);
                }
            });

            titleList.scrollToPosition(pageIndex);

            // Binds the slice for the selected episode's page so the grid opens on it.
            rangeStart = pageIndex * 50;
            rangeEnd = (pageIndex + 1) * 50 > episodes.size() ? episodes.size() : (pageIndex + 1) * 50;
            List<AssetItem> sub = episodes.subList(rangeStart, rangeEnd);

            bindEpisodeAdapter(sub, pageIndex);
        }
    }

    public final void bindEpisodeAdapter(List<AssetItem> datas, int index) {
        // The first call creates the adapter and its click listener; later calls keep that adapter
        // and only update its selection and data.
        if (this.episodeAdapter == null) {
            episodeAdapter = new WasuDetailEpisodeAdapter(datas, selectedEpisode, index);
            this.episodeList.setAdapter(episodeAdapter);
            episodeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    AssetItem item = (AssetItem) baseQuickAdapter.getItem(position);
                    if (item != null) {
                        // realPosition is the index in the full list; the page shown stays the
                        // adapter's own.
                        int realPosition = episodes.indexOf(item);
                        // setListener must have been called before any episode is tapped; the
                        // listener gets the full-list index.
                        listener.onEpisodeSelected(realPosition);
                        EpisodePopupWindow.this.episodeAdapter.setSelection(realPosition, EpisodePopupWindow.this.episodeAdapter.pageIndex);
                        EpisodePopupWindow.this.episodeAdapter.notifyDataSetChanged();
                        selectedEpisode = realPosition;
                    }
                }
            });
        } else {
            // Passes the full-list selection with the page now bound, before the new slice
            // replaces the adapter's data.
            episodeAdapter.setSelection(selectedEpisode, index);
            episodeAdapter.setNewData(datas);
        }
    }

    public void toggle(View parent) {
        if (!isShowing()) {
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    // Page that holds the episode at the given list position, by its episode number.
    public final void computePageIndex(int index) {
        // Stays 0 when index is outside the list, and (0 - 1) / 50 truncates to 0 in Java, so page
        // 0 is chosen.
        int position = 0;
        for (int i = 0; i < episodes.size(); ++i) {
            if (index == i) {
                AssetItem seriesData = episodes.get(i);
                // Uses the episode's own number, not its list position; a non-numeric value makes
                // parseInt throw NumberFormatException.
                position = Integer.parseInt(seriesData.getIndex());
                break;
            }
        }

        // Episode numbers 1 to 50 map to page 0 and 51 to 100 to page 1; number 51 gives 50 / 50 =
        // 1.
        this.pageIndex = (position - 1) / 50;
    }

    public void setListener(EpisodeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Callers receive the position in the full series list.
     */
    public interface EpisodeSelectListener {
        void onEpisodeSelected(int episode);
    }
}
