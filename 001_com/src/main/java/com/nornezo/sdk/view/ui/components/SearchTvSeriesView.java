/*
 * Shows a search result's episodes as a row of square buttons inside a LinearLayout supplied by
 * the caller, and reports taps through SeriesClickListener with the asset and an episode index.
 * setData clears that row and builds one button per entry, or, when the index span exceeds five
 * and there are at least three entries, six cells: the first two episodes, an ellipsis and the
 * last three entries. Tapping the ellipsis creates an EpisodePopup, which fetches the asset detail
 * through SearchViewModel, refills the asset's episode list in place and shows it as a grid paged
 * in groups of fifty. Static accessors at the end read and write the private state of the view and
 * its popup.
 */
package com.nornezo.sdk.view.ui.components;

import app.util.FormatUtils;
import app.column.ColumnRegistry;
import adapter.TvButtonAdapter;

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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetDetail;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.viewmodel.SearchViewModel;
import com.nornezo.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Episode buttons are added to container, the parent passed to the constructor, and never to this
 * view itself; setData empties container on every call.
 */
public class SearchTvSeriesView extends LinearLayout {
    private Context context;
    private LinearLayout container;
    /**
     * cellSize is the side of each square button and spacing the right margin after it; both are
     * fixed at construction from the screen width.
     */
    private int cellSize, spacing, innerCellSize;
    private LayoutInflater inflater;
    private AssetItem data;
    private SearchViewModel viewModel;
    private LifecycleOwner lifecycleOwner;
    /**
     * Holds the popup opened most recently; it is replaced each time the ellipsis cell is tapped.
     */
    private EpisodePopup popup;

    /**
     * Receives the asset whose episodes are shown and the index the tapped cell resolves to;
     * setData derives that index differently for each kind of cell.
     */
    public interface SeriesClickListener {
        void onSeriesClick(AssetItem asset, int index);
    }
    private SeriesClickListener seriesListener;
    /**
     * Can be set after setData, because the handlers read seriesListener when a tap happens; while
     * it is null, taps do nothing, except on the ellipsis, which still opens the popup.
     */
    public void setOnSeriesClickListener(SeriesClickListener listener) {
        this.seriesListener = listener;
    }

    /**
     * parent becomes the row that holds the buttons; vm and owner are used only by the popup to
     * load and observe episode details.
     */
    public SearchTvSeriesView(Context context, LinearLayout parent, SearchViewModel vm, LifecycleOwner owner) {
        super(context);
        this.context = context;
        this.container = parent;
        this.inflater = LayoutInflater.from(context);
        this.viewModel = vm;
        this.lifecycleOwner = owner;

        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // Fits six square cells across the screen: subtract five 13dp gaps and another 30dp, then
        // divide by six. For example, a 1080px wide screen at density 3 gives (1080 - 5*39 - 90) /
        // 6 = 132px per cell.
        cellSize = (screenWidth - FormatUtils.dpToPx(context, 13.0F) * 5 - FormatUtils.dpToPx(this.context, 30.0F)) / 6;
        innerCellSize = cellSize - FormatUtils.dpToPx(this.context, 8.0F);
        spacing = FormatUtils.dpToPx(context, 13.0F);
    }

    public void setData(AssetItem asset) {
        // sortSeries runs before the list is read, so the first and last entries used below follow
        // its order. The asset object itself is kept, so the popup's later changes to its list are
        // seen by these handlers.
        asset.sortSeries();
        this.data = asset;
        // The old buttons are removed even when the new asset has no episodes, which leaves an
        // empty row.
        container.removeAllViews();

        if(this.data.getSeriesDatas() == null || this.data.getSeriesDatas().isEmpty()) return;

        int indexSpan = 0;
        // Integer.valueOf throws NumberFormatException when an entry's index is not an integer
        // string. Example: end indexes 1 and 12 give a span of 11, which selects the compact
        // six-cell layout.
        int firstIndex = Integer.valueOf(this.data.getSeriesDatas().get(0).getIndex());
        int lastIndex = Integer.valueOf(this.data.getSeriesDatas().get(this.data.getSeriesDatas().size() - 1).getIndex());
        indexSpan = Math.abs(firstIndex - lastIndex);

        // 剧集较多时只显示前两集、省略号和最后三集 (the last three cells need three entries)
        if(indexSpan > 5 && this.data.getSeriesDatas().size() >= 3) {
            // Cells 0 and 1 stand for the first two episodes, cell 2 is the ellipsis, and cells 3
            // to 5 show the last three entries of the list.
            for (int cell = 0; cell < 6; cell++) {
                View child = this.inflater.inflate(R.layout.search_result_tv_btn, null);
                TextView episodeText = child.findViewById(R.id.tvBtn);
                container.addView(child);

                // The child was inflated without a parent, so its LinearLayout params exist only
                // after addView; the cast must come after adding it.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                lp.width = lp.height = cellSize;
                lp.setMargins(0, 0, spacing, 0);
                child.setLayoutParams(lp);
                if(cell < 2) {
                    if(cell == 0)
                        episodeText.setSelected(true);
                    episodeText.setTag(cell);
                    // The labels are the fixed strings 01 and 02 rather than the entries' indexes,
                    // and the tag holds the zero-based index 0 or 1.
                    episodeText.setText("0" + (cell + 1));
                    episodeText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = 0;
                            if (seriesListener != null) {
                                // The tag is the cell position, so the listener receives 0 or 1.
                                index = Integer.valueOf(v.getTag().toString());
                                seriesListener.onSeriesClick(data, index);
                            }
                        }
                    });
                } else if (cell > 2) {
                    episodeText.setTag(cell);
                    // Maps cells 3, 4 and 5 to list positions size-3, size-2 and size-1; with 20
                    // entries they show the indexes of entries 17, 18 and 19.
                    int idx = this.data.getSeriesDatas().size() - (5 - cell) - 1;
                    episodeText.setText(this.data.getSeriesDatas().get(idx).getIndex());
                    episodeText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (seriesListener != null) {
                                try {
                                    // With more than five entries, the reported index is the shown
                                    // episode number minus one, so label 20 gives 19; otherwise it
                                    // is the cell tag minus one, so cell 3 gives 2. Any parse
                                    // failure falls back to index 0.
                                    int position = Integer.valueOf(v.getTag().toString());
                                    if(data.getSeriesDatas().size() > 5) {
                                        TextView tv = (TextView) v;
                                        position = Integer.valueOf(tv.getText().toString());
                                    }
                                    position -= 1;
                                    seriesListener.onSeriesClick(data, position);
                                } catch (Exception e) {
                                    seriesListener.onSeriesClick(data, 0);
                                }
                            }
                        }
                    });
                } else {
                    episodeText.setText("...");

                    episodeText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A new popup is built on every tap, and each one starts its own
                            // detail request; toggle on a fresh instance shows it.
                            popup = new EpisodePopup(context, data, seriesListener);
                            popup.toggle(container);
                        }
                    });
                }
            }
        } else {
            // 展开所有剧集
            for (int cell = 0; cell < data.getSeriesDatas().size(); cell++) {
                View child = this.inflater.inflate(R.layout.search_result_tv_btn, null);
                TextView episodeText = child.findViewById(R.id.tvBtn);
                container.addView(child);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
                lp.width = lp.height = cellSize;
                lp.setMargins(0, 0, spacing, 0);
                child.setLayoutParams(lp);

                if(cell == 0)
                    episodeText.setSelected(true);
                // The tag is the zero-based position reported on tap; the label puts a 0 before
                // the one-based position, so the fifth cell shows 05.
                episodeText.setTag(cell);
                episodeText.setText("0" + (cell + 1));
                episodeText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = 0;
                        if (seriesListener != null) {
                            index = Integer.valueOf(v.getTag().toString());
                            seriesListener.onSeriesClick(data, index);
                        }
                    }
                });
            }
        }
    }

    /**
     * Full-screen popup that lists every episode of one asset. Its asset is the same object as the
     * view's data, so when onDetailLoaded refills the list, the row's click handlers read the new
     * entries.
     */
    public class EpisodePopup extends PopupWindow {
        private View contentView;
        private LinearLayout rootLayout;
        private Context context;
        private TextView titleView;
        private AssetItem asset;
        private TvButtonAdapter adapter;
        private SeriesClickListener listener;
        /**
         * Zero-based page of 50 entries shown in the grid; it turns grid positions into indexes
         * into the whole list.
         */
        private int selectedPage = 0;

        public EpisodePopup(final Context context, AssetItem asset, SeriesClickListener listener){
            super();
            this.context = context;
            this.asset = asset;
            this.listener = listener;

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.popwin_tv_series, null);
            titleView = contentView.findViewById(R.id.tvTitle);
            titleView.setText(asset.getVideoStage());

            Button btnclose = contentView.findViewById(R.id.btnclose);

            this.setContentView(contentView);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setFocusable(true);
            this.setAnimationStyle(R.style.pop_anim);
            // The context must be an Activity, or this cast throws ClassCastException. The whole
            // activity window becomes 70% opaque while the popup is shown, and dismiss restores
            // full opacity.
            Activity activity = (Activity) this.context;
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 0.7f;
            window.setAttributes(lp);

            rootLayout = contentView.findViewById(R.id.llroot);
            // Tapping the background root or the close button goes through the dismiss override
            // below, so these paths restore the window's alpha.
            rootLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            btnclose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // The request starts during construction, and the grid stays empty until the detail
            // arrives.
            loadDetail(this.asset);
        }

        @Override
        public void dismiss() {
            Activity activity = (Activity) this.context;
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.alpha = 1f;
            window.setAttributes(lp);

            // Opacity is restored before the superclass removes the popup.
            super.dismiss();
        }

        public void toggle(View view) {
            if (!this.isShowing()) {
                // Anchored at the bottom centre of the window that holds view; since width and
                // height match the parent, the popup covers that window.
                this.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else {
                this.dismiss();
            }
        }

        private void loadDetail(AssetItem asset) {
            // The detail URL is the registry's base URL with the asset's vid appended. The result
            // is observed with lifecycleOwner, and each detail it delivers rebuilds the episode
            // ranges.
            String url = ColumnRegistry.getVideoInfoUrl();
            url += asset.getVid();
            viewModel.getAssetDetail(url).observe(lifecycleOwner, detail -> onDetailLoaded((AssetDetail) detail));
        }

        private void onDetailLoaded(AssetDetail detail) {
            // The asset's list is cleared and refilled in place rather than replaced, so every
            // holder of this asset, the view's data included, sees the sorted detail list.
            detail.sortSeriesDatas();
            asset.getSeriesDatas().clear();
            asset.getSeriesDatas().addAll(detail.getSeriesDatas());

            // 生成分集的选集
            buildEpisodeRanges();
        }

        // 生成分集的选集
        private void buildEpisodeRanges() {
            final LayoutInflater inflater = LayoutInflater.from(context);
            final LinearLayout group = contentView.findViewById(R.id.series_detail_episode_range);
            final HeightGridView grid = contentView.findViewById(R.id.series_detail_episode_gridview);
            HorizontalScrollView hscroll = contentView.findViewById(R.id.scroll_view);
            group.removeAllViews();
            // Pages hold 50 entries and pageCount rounds up, so 120 entries give 3 tabs labelled
            // 01-50, 51-100 and 101-120.
            if(this.asset != null && this.asset.getSeriesDatas().size() >0) {
                int size = this.asset.getSeriesDatas().size();
                int pageSize = 50;
                int pageCount = (size / pageSize);
                if ((size % pageSize) > 0) pageCount += 1;

                for(int i = 0; i< pageCount; i++){
                    // Tabs are inflated with the outer view's inflater, and each tab's tag holds
                    // its page number for the click handler.
                    View child = SearchTvSeriesView.this.inflater.inflate(R.layout.search_result_pop_title_for_search, null);
                    TextView tv = child.findViewById(R.id.tvBtn);
                    group.addView(child);
                    if(i == 0) tv.setSelected(true);
                    int from  = i *pageSize + 1;
                    int to = (i+1)*pageSize;
                    if(to > this.asset.getSeriesDatas().size()){
                        to = this.asset.getSeriesDatas().size();
                    }
                    String fromstr = String.valueOf(from);
                    // Only one-digit numbers get a leading 0, so a list of seven entries is
                    // labelled 01-07.
                    if(!StringUtil.isEmpty(fromstr)) {
                        int tsize = fromstr.length();
                        if(tsize == 1)fromstr = "0"+fromstr;
                    }
                    String tostr = String.valueOf(to);
                    if(!StringUtil.isEmpty(tostr)) {
                        int tsize = tostr.length();
                        if(tsize == 1) tostr = "0"+tostr;
                    }
                    tv.setText(fromstr+"-"+tostr);
                    tv.setTag(i);

                    LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
                    tabParams.gravity = Gravity.CENTER_VERTICAL;
                    if(i == 0) {
                        tabParams.leftMargin = FormatUtils.dpToPx(context, 15.0F);
                    } else {
                        tabParams.leftMargin = FormatUtils.dpToPx(context, 13.0F);
                    }
                    tv.setLayoutParams(tabParams);

                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the selection on every tab before selecting the tapped one.
                            int childCount = group.getChildCount();
                            for(int j = 0; j < childCount; j++) {
                                View child = group.getChildAt(j);
                                child.setSelected(false);
                            }

                            v.setSelected(true);
                            // Page p covers list positions p*50 up to p*50+50, clamped to the list
                            // size; the sublist is copied into a new ArrayList before it goes to
                            // the adapter.
                            int from = (Integer)(v.getTag()) * 50;
                            int to = from + 50;
                            if(to > asset.getSeriesDatas().size()) {
                                to = asset.getSeriesDatas().size();
                            }
                            selectedPage = (Integer)v.getTag();
                            List<AssetItem> items = new ArrayList<AssetItem>(asset.getSeriesDatas().subList(from, to));
                            adapter = new TvButtonAdapter(context, inflater, -1, items);
                            grid.setAdapter(adapter);
                        }
                    });
                }
                // The tab strip is shown only when there is more than one page.
                if(this.asset.getSeriesDatas().size() <= 50) {
                    hscroll.setVisibility(View.GONE);
                } else {
                    hscroll.setVisibility(View.VISIBLE);
                }

                // After each rebuild the grid shows the first page, clamped the same way as a tab
                // tap.
                int from = 0;
                int to = 50;
                if(to > this.asset.getSeriesDatas().size())
                    to = this.asset.getSeriesDatas().size();
                List<AssetItem> items = new ArrayList<AssetItem>(this.asset.getSeriesDatas().subList(from, to));
                adapter = new TvButtonAdapter(context, inflater, -1, items);
                grid.setAdapter(adapter);
                // event
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (listener != null) {
                            // Turns the page-relative position into an index into the whole list;
                            // position 5 on page 2 gives 105.
                            listener.onSeriesClick(asset, selectedPage * 50 + position);
                        }
                    }
                });
            }
        }

        /** Accessors for the listeners of app.ui.base. */
        public static SeriesClickListener getListener(EpisodePopup popup) {
            // Returns the listener captured when the popup was built, which may differ from the
            // view's current listener.
            return popup.listener;
        }

        public static AssetItem getAsset(EpisodePopup popup) {
            return popup.asset;
        }

        public static int getSelectedPage(EpisodePopup popup) {
            return popup.selectedPage;
        }

        public static void setSelectedPage(EpisodePopup popup, int page) {
            // Changing the page here does not rebuild the grid; it only changes the offset added
            // to later grid taps.
            popup.selectedPage = page;
        }

        public static TvButtonAdapter getAdapter(EpisodePopup popup) {
            return popup.adapter;
        }

        public static void setAdapter(EpisodePopup popup, TvButtonAdapter adapter) {
            // Replaces the stored field only; the grid keeps the adapter that was last set on it.
            popup.adapter = adapter;
        }

        public static Context getPopupContext(EpisodePopup popup) {
            return popup.context;
        }
    }

    /** Accessors for the listeners of app.ui.base that stand for this view's anonymous ones. */
    public static SeriesClickListener getSeriesListener(SearchTvSeriesView view) {
        return view.seriesListener;
    }

    public static AssetItem getData(SearchTvSeriesView view) {
        return view.data;
    }

    public static EpisodePopup getPopup(SearchTvSeriesView view) {
        // Null until the ellipsis cell is first tapped.
        return view.popup;
    }

    public static void setPopup(SearchTvSeriesView view, EpisodePopup popup) {
        // Storing a popup here does not show it.
        view.popup = popup;
    }

    public static LinearLayout getContainer(SearchTvSeriesView view) {
        return view.container;
    }

    public static Context getViewContext(SearchTvSeriesView view) {
        return view.context;
    }
}
