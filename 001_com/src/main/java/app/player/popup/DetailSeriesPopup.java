/*
 * Shows a bottom popup of episodes grouped into tabs (varieties), where the caller names the
 * current episode by one flat index across all tabs. init builds the tab strip and the episode
 * list. findVarietyIndex and countEpisodesBefore turn the flat currentIndex into a tab and a row
 * within that tab, and indexOfItem turns a clicked item back into a flat index. refreshRelatedList
 * creates the episode adapter on first use and afterwards swaps its data. setEpisodeListener must
 * be called before an episode is clicked, because the click handler calls the listener without a
 * null check.
 */
package app.player.popup;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetDetail;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.asset.AssetVariety;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.ui.adapters.WasuDetailPopSeriesAdapter;
import com.nornezo.sdk.view.ui.adapters.WasuRelatedVarietyAdapter;

import java.util.ArrayList;
import java.util.List;

public class DetailSeriesPopup extends PopupWindow {
    /**
     * EpisodeSelectListener回调监听
     */
    public interface EpisodeSelectListener {
        void onEpisodeSelected(final int index);
    }

    public View contentView;
    public WasuRelatedVarietyAdapter episodeAdapter;
    public int currentIndex;
    public AssetDetail detail;
    public Context context;
    public RecyclerView episodeRecycler;
    public int selectedVariety;
    public EpisodeSelectListener listener;

    /**
     * The selectedEpisode argument is a flat episode index and goes to currentIndex. The field of
     * the selected variety is later set to the tab that holds it.
     */
    public DetailSeriesPopup(Context context, AssetDetail data, int height, int selectedEpisode) {
        this.context = context;
        this.detail = data;
        this.currentIndex = selectedEpisode;
        contentView = LayoutInflater.from(context).inflate(R.layout.wasu_pop_detail_tv, null, false);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);

        // Neither focusable nor outside-touchable, so outside touches do not close it; the exit
        // button closes it through togglePopup.
        setFocusable(false);
        setOutsideTouchable(false);
        init();
    }

    public void setEpisodeListener(EpisodeSelectListener listener) {
        this.listener = listener;
    }

    public void togglePopup(View view) {
        if (!isShowing()) {
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
        } else {
            dismiss();
        }
    }

    public final void init() {
        contentView.findViewById(R.id.rl_btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePopup(v);
            }
        });

        episodeRecycler = contentView.findViewById(R.id.recyclerView_episode);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        episodeRecycler.setLayoutManager(linearLayoutManager);

        ((TextView) contentView.findViewById(R.id.tv_series)).setText(detail.getVideoStage());

        RecyclerView recyclerView = contentView.findViewById(R.id.recyclerView_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) != 0) {
                    // Adds left spacing before every tab except the first in the horizontal strip.
                    outRect.left = context.getResources().getDimensionPixelOffset(R.dimen.x78);
                }
            }
        });
        List<AssetVariety> varietyDatas = detail.getVarietyDatas();
        // With no varieties neither list gets an adapter, and episodeAdapter stays null.
        if (varietyDatas != null && !varietyDatas.isEmpty()) {
            final List<String> names = new ArrayList<>();
            for (AssetVariety seriesData : varietyDatas) {
                names.add(seriesData.getSortName());
            }
            // Picks the tab that holds currentIndex so the strip highlights that tab and scrolls
            // to it below.
            selectedVariety = findVarietyIndex(currentIndex);

            final WasuDetailPopSeriesAdapter seriesAdapter = new WasuDetailPopSeriesAdapter(names, selectedVariety);
            recyclerView.setAdapter(seriesAdapter);
            seriesAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    List<AssetItem> sortData = detail.getVarietyDatas().get(position).getSortData();
                    // True only for the tab computed in init. Tab clicks do not change
                    // selectedVariety.
                    refreshRelatedList(sortData, selectedVariety == position);
                    seriesAdapter.setSelectedPosition(position);
                    // Reloads the unchanged names so the strip redraws with the newly highlighted
                    // position.
                    seriesAdapter.setNewData(names);
                }
            });
            recyclerView.scrollToPosition(selectedVariety);
            // This is the first call to refreshRelatedList, so it creates episodeAdapter for the
            // tab holding the current episode.
            refreshRelatedList(varietyDatas.get(findVarietyIndex(currentIndex)).getSortData(), true);
        }
    }


    public final void refreshRelatedList(List<AssetItem> items, boolean changeStart) {
        // before is the episode count of all tabs ahead of the current episode's tab, so
        // currentIndex - before is its row in that tab. With tab sizes 10, 12 and 8 and
        // currentIndex 15, before is 10 and the row is 5.
        int before = countEpisodesBefore(findVarietyIndex(currentIndex));
        if (episodeAdapter == null) {
            episodeAdapter = new WasuRelatedVarietyAdapter(items, true, currentIndex - before);
            episodeRecycler.setAdapter(episodeAdapter);
            episodeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    AssetItem data = (AssetItem) adapter.getItem(position);
                    if (data != null) {
                        int index = indexOfItem(data);
                        if (index != -1) {
                            // index is flat across all tabs, and currentIndex is updated only
                            // after the listener returns.
                            listener.onEpisodeSelected(index);
                            episodeAdapter.setSelectedPosition(position, true);
                            episodeAdapter.notifyDataSetChanged();
                            currentIndex = index;
                        }
                    }
                }
            });
        } else {
            // Keeps the row computed from currentIndex even when items belong to another tab.
            // changeStart is true on the first load and when the clicked tab equals
            // selectedVariety.
            episodeAdapter.setSelectedPosition(currentIndex - before, changeStart);
            episodeAdapter.setNewData(items);
        }
    }

    /**
     * Walks the tabs adding their sizes until the running total passes index. With sizes 10, 12
     * and 8, index 9 gives tab 0, index 10 gives tab 1 and index 25 gives tab 2. An index at or
     * past the total (30 here) falls back to tab 0.
     */
    public final int findVarietyIndex(int index) {
        List<AssetVariety> varietyDatas = detail.getVarietyDatas();
        int count = 0;
        for (int i = 0; i < varietyDatas.size(); i++) {
            count += varietyDatas.get(i).getSortData().size();
            if (count > index) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Sums the sizes of tabs 0 to sub - 1; with sizes 10, 12 and 8, sub 2 gives 22. A sub larger
     * than the tab count throws IndexOutOfBoundsException.
     */
    public final int countEpisodesBefore(int sub) {
        List<AssetVariety> varietyDatas = detail.getVarietyDatas();
        int count = 0;
        for (int i = 0; i < sub; i++) {
            count += varietyDatas.get(i).getSortData().size();
        }
        return count;
    }

    /**
     * Maps an item to its flat index by finding the first tab that contains it (by equals) and
     * adding the sizes of earlier tabs. With sizes 10, 12 and 8, the item at row 3 of tab 2 gives
     * 25. Returns -1 if no tab holds the item or if anything in the walk throws.
     */
    public final int indexOfItem(AssetItem data) {
        int index = -1;
        try {
            int position = 0;
            List<AssetVariety> varietyDatas = detail.getVarietyDatas();
            for (int i = 0; i < varietyDatas.size(); i++) {
                for (int j = 0; j < varietyDatas.get(i).getSortData().size(); j++) {
                    // An empty tab never enters this loop and only adds 0 to position.
                    if (varietyDatas.get(i).getSortData().contains(data)) {
                        index = varietyDatas.get(i).getSortData().indexOf(data) + position;
                        return index;
                    }
                }
                position += varietyDatas.get(i).getSortData().size();
            }
        } catch (Exception e) {
        }
        return index;
    }
}
