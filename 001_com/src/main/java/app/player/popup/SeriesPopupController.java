/*
 * Runs a right-side, full-height popup that lists an asset's episodes grouped into variety
 * sections, with a horizontal strip of section names above a vertical episode list. currentIndex
 * is a global position across all sections laid end to end. findTitleIndex, countEpisodesBefore
 * and findGlobalIndex convert between that global position and a section plus an offset within it.
 * Tapping a section name shows that section's episodes. Tapping an episode sends its global
 * position to the PositionListener, stores it as currentIndex and dismisses the popup. The episode
 * adapter is created on the first showEpisodes call and only fed new data afterwards.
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetDetail;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.asset.AssetVariety;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.ui.adapters.WasuPlayerSeriesTitleAdapter;
import com.nornezo.sdk.view.ui.adapters.WasuPlayerVarietyPopAdapter;

import java.util.ArrayList;
import java.util.List;

public class SeriesPopupController {

    public AssetDetail detail;
    public Context context;
    public View view;
    public PopupWindow popupWindow;
    public RecyclerView titleList;
    public RecyclerView episodeList;
    /**
     * Global episode position, counted across all sections in list order.
     */
    public int currentIndex;
    /**
     * Section that held currentIndex when the strip was built; picking another episode does not
     * update it.
     */
    public int titleIndex;
    public PositionListener callback;
    public WasuPlayerVarietyPopAdapter varietyAdapter;

    public SeriesPopupController(Context context, AssetDetail detail, int currentIndex, PositionListener callback) {
        this.detail = detail;
        this.context = context;
        this.currentIndex = currentIndex;
        this.callback = callback;

        LayoutInflater inflater = LayoutInflater.from(context);
        this.view = inflater.inflate(R.layout.wasu_pop_player_tv_series, null, false);

        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(view);
        popupWindow.setWidth(context.getResources().getDimensionPixelOffset(R.dimen.x861));
        popupWindow.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        // A background together with focus and outside touch lets a tap outside the popup, or the
        // back key, dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.wasu_popwin_right_anim);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        initViews();
    }

    public final void initViews() {
        TextView tvSeries = view.findViewById(R.id.tv_series);
        tvSeries.setText(detail.getVideoStage());

        this.episodeList = view.findViewById(R.id.recyclerView_episode);
        this.episodeList.setLayoutManager(new LinearLayoutManager(this.context));

        this.titleList = view.findViewById(R.id.recyclerView_title);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.titleList.setLayoutManager(layoutManager);
        this.titleList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) != 0) {
                    outRect.left = SeriesPopupController.this.context.getResources().getDimensionPixelOffset(R.dimen.x78);
                }
            }
        });
        this.initTitleList();
    }

    public final void initTitleList() {
        List<AssetVariety> varietyDatas = detail.getVarietyDatas();
        // With no sections there is no strip and no episode adapter; varietyAdapter stays null.
        if (varietyDatas == null || varietyDatas.isEmpty()) {
            return;
        }

        List<String> titles = new ArrayList<>();
        for (AssetVariety v : varietyDatas) {
            titles.add(v.getSortName());
        }

        titleIndex = findTitleIndex(currentIndex);
        WasuPlayerSeriesTitleAdapter adapter = new WasuPlayerSeriesTitleAdapter(titles, titleIndex);
        titleList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                AssetVariety variety = detail.getVarietyDatas().get(position);
                List<AssetItem> sortData = variety.getSortData();
                // True only when the tapped section is the one holding the current episode; it is
                // passed on as the selection flag.
                boolean isSelectTitle = titleIndex == position;
                showEpisodes(sortData, isSelectTitle);

                adapter.setSelectedPosition(position);
                adapter.setNewData(titles);
            }
        });

        titleList.scrollToPosition(titleIndex);

        // Recomputes the same section as titleIndex and opens on its episodes.
        AssetVariety variety = varietyDatas.get(findTitleIndex(currentIndex));
        showEpisodes(variety.getSortData(), true);
    }

    public final void showEpisodes(List<AssetItem> episodes, boolean updateTitle) {
        // Offset of the current episode within its own section: with sections of 10 and 8 episodes
        // and currentIndex 12, the section is 1, startIndex is 10 and the offset is 2.
        int startIndex = countEpisodesBefore(findTitleIndex(currentIndex));

        if (this.varietyAdapter == null) {
            this.varietyAdapter = new WasuPlayerVarietyPopAdapter(episodes, currentIndex - startIndex, true);
            this.episodeList.setAdapter(this.varietyAdapter);
            this.varietyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    AssetItem item = (AssetItem) baseQuickAdapter.getItem(position);
                    if (item != null) {
                        // -1 means no section holds the item; the callback is then skipped, but
                        // the popup still closes.
                        int index = findGlobalIndex(item);
                        if (index != -1) {
                            callback.onPositionChange(index);
                            // position is the row in the shown section, not the global index.
                            varietyAdapter.setSelection(position, true);
                            varietyAdapter.notifyDataSetChanged();
                            currentIndex = index;
                        }
                        popupWindow.dismiss();
                    }
                }
            });
        } else {
            // The offset always refers to the current episode's section, even while another
            // section is shown; updateTitle is passed with it to say whether this list is that
            // section.
            varietyAdapter.setSelection(currentIndex - startIndex, updateTitle);
            varietyAdapter.setNewData(episodes);
        }
    }

    /**
     * Sums the sizes of the sections before index, giving 0 for the first section; index must not
     * exceed the section count.
     */
    public final int countEpisodesBefore(int index) {
        List<AssetVariety> varietyDatas = detail.getVarietyDatas();
        int count = 0;
        for (int i = 0; i < index; i++) {
            AssetVariety v = varietyDatas.get(i);
            count += v.getSortData().size();
        }
        return count;
    }

    /**
     * Returns the first section whose running total passes episodeIndex: with sizes 10 and 8,
     * index 9 gives 0 and index 10 gives 1. An index past the last episode falls back to 0.
     */
    public final int findTitleIndex(int episodeIndex) {
        List<AssetVariety> vDatas = detail.getVarietyDatas();
        int count = 0;
        for (int i = 0; i < vDatas.size(); i++) {
            AssetVariety data = vDatas.get(i);
            count += data.getSortData().size();
            if (count > episodeIndex) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Adds the sizes of earlier sections to the item's index in the first section that contains
     * it, so item 3 of section 1 after a 10-episode section yields 13. Any exception, such as a
     * null section list, gives -1.
     */
    public final int findGlobalIndex(AssetItem item) {
        try {
            // idx 目标列表的序号
            // position 集数的序号
            // count 集数的全局序号
            for (int count = 0, idx = 0; idx < detail.getVarietyDatas().size(); count += detail.getVarietyDatas().get(idx).getSortData().size(), idx++) {
                for (int position = 0; position < detail.getVarietyDatas().get(idx).getSortData().size(); position++) {
                    if (detail.getVarietyDatas().get(idx).getSortData().contains(item)) {
                        return count + detail.getVarietyDatas().get(idx).getSortData().indexOf(item);
                    }
                }
            }
        } catch (Exception e) {
            // any failure counts as not found
        }
        return -1;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Anchors to the right edge of the parent's window; calling again while shown closes it.
     */
    public void toggle(View parent) {
        if (!popupWindow.isShowing()) {
            popupWindow.showAtLocation(parent, Gravity.RIGHT, 0, 0);
        } else {
            popupWindow.dismiss();
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
