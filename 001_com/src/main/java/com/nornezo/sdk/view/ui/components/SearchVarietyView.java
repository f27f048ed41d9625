/*
 * Shows an asset's episodes inside a LinearLayout supplied by the caller, and opens a full-screen
 * popup for browsing all of them. setData joins the asset's groups into one flat list and adds a
 * card for each of the first three. When there are more, it adds a button that builds a
 * VarietyPopup over the same asset and listener. On construction the popup fetches fresh detail
 * through the view model, replaces the asset's groups with the result, and then renders one tab
 * per group above a list of that group's items. A tap on a card or on a popup row reports the
 * asset and the item's index in the flat list through the shared listener.
 */
package com.nornezo.sdk.view.ui.components;

import app.util.FormatUtils;
import app.column.ColumnRegistry;
import adapter.VarietyAdapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetDetail;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.asset.AssetVariety;
import com.nornezo.sdk.view.viewmodel.SearchViewModel;

import java.util.ArrayList;
import java.util.List;

public class SearchVarietyView extends LinearLayout {

    /**
     * Receives the asset and a zero-based index that counts across all of its groups as one list.
     */
    public interface OnVarietyClickListener {
        void onVarietyClick(AssetItem asset, int index);
    }

    public Context context;
    public LayoutInflater inflater;
    public LinearLayout container;
    public SearchViewModel viewModel;
    public LifecycleOwner lifecycleOwner;
    public OnVarietyClickListener listener;
    public int itemHeight;
    public int itemWidth;
    public AssetItem data;
    /**
     * Holds the most recently opened popup; each tap on the more button replaces it with a new
     * instance.
     */
    public VarietyPopup popup;

    // Bound to a parent container — methods will populate it directly
    public SearchVarietyView(Context ctx, LinearLayout parent, SearchViewModel vm, LifecycleOwner owner) {
        super(ctx);
        this.context = ctx;
        this.container = parent;
        this.viewModel = vm;
        this.lifecycleOwner = owner;
        this.inflater = LayoutInflater.from(ctx);

        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int viewSpacing = FormatUtils.dpToPx(this.context, 30);
        int contentMargin = 20;
        // Six columns fit into the screen width after a 20-pixel margin on each side and 30dp of
        // spacing; the margin is raw pixels, not dp, and integer division floors the result. For
        // example, if the screen is 1080 px and dpToPx gives 90 for 30dp, the width is (1080 - 40
        // - 90) / 6 = 158, and with 24 for 8dp the height is 134.
        this.itemWidth = (screenWidth - contentMargin * 2 - viewSpacing) / 6;
        this.itemHeight = this.itemWidth - FormatUtils.dpToPx(this.context, 8);
    }

    public void setOnVarietyClickListener(OnVarietyClickListener l) {
        this.listener = l;
    }

    /**
     * Rebuilds the container from scratch on every call, and an asset with no groups leaves it
     * empty. A listener must be set before any card is tapped, because the click handlers call it
     * without a check.
     */
    public void setData(AssetItem asset) {
        this.data = asset;
        container.removeAllViews();

        if (asset.getVarietyDatas() == null || asset.getVarietyDatas().isEmpty()) {
            return;
        }

        // Groups are joined in order, so card i holds the item that the popup's findPosition also
        // numbers i.
        List<AssetItem> allEpisodes = new ArrayList<>();
        List<AssetVariety> groups = asset.getVarietyDatas();
        for (int g = 0; g < groups.size(); g++) {
            allEpisodes.addAll(groups.get(g).getSortData());
        }

        // With five items, this adds three cards and the more button; with exactly three items, it
        // adds no button.
        boolean hasMore = allEpisodes.size() > 3;
        int showCount = Math.min(3, allEpisodes.size());

        for (int i = 0; i < showCount; i++) {
            View episodeCard = inflater.inflate(R.layout.search_result_art_btn, null);
            Button episodeBtn = episodeCard.findViewById(R.id.tvBtn);
            ImageView newTag = episodeCard.findViewById(R.id.subNewImg);

            AssetItem item = allEpisodes.get(i);
            episodeBtn.setText(item.getTitle());

            // The first card starts selected and shows the new-tag image; every other card hides
            // that image.
            if (i == 0) {
                episodeBtn.setSelected(true);
                newTag.setVisibility(VISIBLE);
            } else {
                newTag.setVisibility(GONE);
            }

            // The card's index travels on the button's tag, so the shared click handler can
            // recover it.
            episodeBtn.setTag(i);
            container.addView(episodeCard);

            // The params are read after addView because a card inflated with a null parent has no
            // params yet. addView gives it the container's default LinearLayout params, and the
            // casts below depend on them.
            ViewGroup.LayoutParams layoutParams = episodeCard.getLayoutParams();
            ((LinearLayout.LayoutParams) layoutParams).width = LinearLayout.LayoutParams.MATCH_PARENT;
            ((LinearLayout.LayoutParams) layoutParams).height = itemHeight;
            ((LinearLayout.LayoutParams) layoutParams).setMargins(0, FormatUtils.dpToPx(context, 10), 0, 0);
            episodeCard.setLayoutParams(layoutParams);

            episodeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = Integer.valueOf(v.getTag().toString());
                    // Reports the asset held in data at tap time, not the item local to the loop.
                    listener.onVarietyClick(data, pos);
                }
            });
        }

        if (hasMore) {
            View moreCard = inflater.inflate(R.layout.search_result_art_all_btn, null);
            Button moreBtn = moreCard.findViewById(R.id.tvAll);
            container.addView(moreCard);

            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap builds a new popup, which starts its own detail request. toggle
                    // then shows it, because a freshly built popup is not yet showing.
                    popup = new VarietyPopup(context, data, listener);
                    popup.toggle(container);
                }
            });
        }
    }

    public class VarietyPopup extends PopupWindow {

        public Context ctx;
        public View rootView;
        public AssetItem asset;
        public OnVarietyClickListener callback;
        public LinearLayout layoutRoot;
        /**
         * Index of the group whose items the list currently shows; every render resets it to 0.
         */
        public int selectedGroup;
        public VarietyAdapter adapter;
        public TextView tvTitle;

        public VarietyPopup(Context context, AssetItem item, OnVarietyClickListener cb) {
            super();
            this.selectedGroup = 0;
            this.ctx = context;
            this.asset = item;
            this.callback = cb;

            LayoutInflater layoutInflater = (LayoutInflater) this.ctx.getSystemService("layout_inflater");
            this.rootView = layoutInflater.inflate(R.layout.popwin_variety, null);
            tvTitle = this.rootView.findViewById(R.id.tvTitle);

            if (item.getVarietyDatas() != null && !item.getVarietyDatas().isEmpty()) {
                // The title is the first group's sort name plus a fixed suffix. When there are no
                // groups, the title keeps the text from the layout.
                tvTitle.setText(item.getVarietyDatas().get(0).getSortName() + "期");
            }

            final Button closeBtn = this.rootView.findViewById(R.id.btnclose);
            this.setContentView(this.rootView);

            // The popup is full-screen and focusable, so it takes touch and key input while it is
            // open.
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setFocusable(true);
            this.setAnimationStyle(R.style.pop_anim);

            // The context must be an Activity or this cast fails. The window's alpha is set to
            // fully opaque here and again in dismiss.
            Activity act = (Activity) this.ctx;
            Window window = act.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.alpha = 1;
            window.setAttributes(layoutParams);

            this.layoutRoot = this.rootView.findViewById(R.id.llroot);

            // A tap on the root backdrop closes the popup, and so does the close button.
            this.layoutRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VarietyPopup.this.dismiss();
                }
            });

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VarietyPopup.this.dismiss();
                }
            });

            // This runs last so the views it renders into already exist. The tabs and the list
            // stay empty until the request returns.
            this.loadDetail(this.asset);
        }

        @Override
        public void dismiss() {
            Activity act = (Activity) this.ctx;
            Window window = act.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.alpha = 1;
            window.setAttributes(layoutParams);
            super.dismiss();
        }

        /**
         * Shows the popup pinned to the bottom centre of the anchor's window, or closes it if it
         * is already showing.
         */
        public void toggle(View anchorView) {
            if (!this.isShowing()) {
                this.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                this.dismiss();
            }
        }

        // Index of the item across all groups taken as one flat list, or -1 if absent
        public final int findPosition(AssetItem item) {
            // For example, with groups of 5 and 4 items and the item at index 2 of the second
            // group, the result is 5 + 2 = 7. Any exception during the scan, such as a null group
            // list, yields -1.
            int result = -1;
            int baseOffset = 0;
            try {
                List<AssetVariety> varieties = this.asset.getVarietyDatas();
                for (int g = 0; g < varieties.size(); g++) {
                    for (int j = 0; j < varieties.get(g).getSortData().size(); j++) {
                        if (varieties.get(g).getSortData().contains(item)) {
                            result = baseOffset + varieties.get(g).getSortData().indexOf(item);
                            return result;
                        }
                    }
                    // A group that does not contain the item adds its full size to the offset
                    // before the next group is searched.
                    baseOffset += varieties.get(g).getSortData().size();
                }
            } catch (Exception e) {
                return -1;
            }
            return result;
        }

        public final void renderEpisodes() {
            LayoutInflater mInflater = LayoutInflater.from(this.ctx);
            final LinearLayout seasonTabs = this.rootView.findViewById(R.id.series_detail_episode_range);
            final ListView episodeList = this.rootView.findViewById(R.id.listview_detail_amuse);
            HorizontalScrollView scrollView = this.rootView.findViewById(R.id.scroll_view);

            // With no groups there is nothing to browse, so the popup closes.
            if (this.asset.getVarietyDatas() == null || this.asset.getVarietyDatas().isEmpty()) {
                this.dismiss();
                return;
            }

            // Re-rendering after new detail arrives always returns to the first group and its
            // list.
            this.selectedGroup = 0;
            List<AssetItem> firstGroup = this.asset.getVarietyDatas().get(0).getSortData();
            this.adapter = new VarietyAdapter(this.ctx, mInflater, firstGroup);
            episodeList.setAdapter(this.adapter);

            episodeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (callback != null) {
                        // The tapped row is looked up in the selected group and turned into a flat
                        // index, so it matches the numbering the cards use.
                        List<AssetItem> group = asset.getVarietyDatas().get(selectedGroup).getSortData();
                        callback.onVarietyClick(asset, findPosition(group.get(position)));
                    }
                }
            });

            if (this.asset.getVarietyDatas().size() > 0) {
                int groupCount = this.asset.getVarietyDatas().size();
                // Old tabs are cleared so that repeated renders do not stack duplicates.
                seasonTabs.removeAllViews();

                for (int gi = 0; gi < groupCount; gi++) {
                    View chipTab = SearchVarietyView.this.inflater.inflate(R.layout.search_result_pop_title_for_search, null);
                    TextView tabText = chipTab.findViewById(R.id.tvBtn);
                    seasonTabs.addView(chipTab);

                    if (gi == 0) {
                        tabText.setSelected(true);
                    }

                    tabText.setText(this.asset.getVarietyDatas().get(gi).getSortName());
                    // The tab keeps its group index on its tag for the click handler.
                    tabText.setTag(gi);

                    ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

                    // The first tab gets 15dp of left margin and every later tab gets 13dp.
                    if (gi == 0) {
                        ((LinearLayout.LayoutParams) layoutParams).leftMargin = FormatUtils.dpToPx(this.ctx, 15);
                    } else {
                        ((LinearLayout.LayoutParams) layoutParams).leftMargin = FormatUtils.dpToPx(this.ctx, 13);
                    }

                    tabText.setLayoutParams(layoutParams);
                    tabText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Switching tabs first clears the selected state on every tab and
                            // marks the tapped one. It then swaps the adapter's items to that
                            // group.
                            selectedGroup = (Integer) v.getTag();

                            int childCount = seasonTabs.getChildCount();
                            for (int ci = 0; ci < childCount; ci++) {
                                seasonTabs.getChildAt(ci).setSelected(false);
                            }
                            v.setSelected(true);

                            if (adapter != null) {
                                adapter.setMode(selectedGroup);
                                adapter.setItems(asset.getVarietyDatas().get(selectedGroup).getSortData());
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }

                // The tab strip is hidden when there is a single group, since there is nothing to
                // switch between.
                if (groupCount <= 1) {
                    scrollView.setVisibility(GONE);
                } else {
                    scrollView.setVisibility(VISIBLE);
                }
            }
        }

        public final void updateDetail(AssetDetail detail) {
            // Sorts the fetched groups first. It then replaces the contents of the asset's group
            // list in place rather than assigning a new list, so later lookups in the popup see
            // the fetched data.
            detail.sortVarietyDatas();
            this.asset.getVarietyDatas().clear();
            this.asset.getVarietyDatas().addAll(detail.getVarietyDatas());
            this.renderEpisodes();
        }

        public final void loadDetail(AssetItem item) {
            // For example, vid 12 and cid 7 give the video-info base followed by 12/cid/7.
            String url = ColumnRegistry.getVideoInfoUrl() + item.getVid() + "/" + "cid" + "/" + item.getCid();
            SearchVarietyView.this.viewModel
                    .getAssetDetail(url)
                    .observe(SearchVarietyView.this.lifecycleOwner, new Observer() {
                        @Override
                        public void onChanged(Object data) {
                            updateDetail((AssetDetail) data);
                        }
                    });
        }

        /** Accessors for the listeners of app.ui.base. */
        public static OnVarietyClickListener getListener(VarietyPopup popup) {
            return popup.callback;
        }

        public static AssetItem getAsset(VarietyPopup popup) {
            return popup.asset;
        }

        public static int getSelectedGroup(VarietyPopup popup) {
            return popup.selectedGroup;
        }

        public static void setSelectedGroup(VarietyPopup popup, int group) {
            popup.selectedGroup = group;
        }

        public static VarietyAdapter getAdapter(VarietyPopup popup) {
            return popup.adapter;
        }
    }

    /** Accessors for the listeners of app.ui.base that stand for this view's anonymous ones. */
    public static OnVarietyClickListener getListener(SearchVarietyView view) {
        return view.listener;
    }

    public static AssetItem getData(SearchVarietyView view) {
        return view.data;
    }

    public static VarietyPopup getPopup(SearchVarietyView view) {
        return view.popup;
    }

    public static void setPopup(SearchVarietyView view, VarietyPopup popup) {
        view.popup = popup;
    }

    public static LinearLayout getContainer(SearchVarietyView view) {
        return view.container;
    }

    public static Context getContext(SearchVarietyView view) {
        return view.context;
    }
}
