/*
 * Binds search results (a list of AssetItem) to ListView rows in four layouts, chosen per item by
 * getItemViewType from its video type. getView inflates a layout only when there is no row to
 * recycle and caches its child views in a ViewHolder stored as the row's tag. It then calls
 * renderView to fill texts, highlights, the poster and click listeners. Episode and variety strips
 * are built once per row and kept as the strip layout's tag, then rebound with setData. Every
 * click path ends in playItem, which starts WasuPlayerActivity with the asset in its extras. items
 * starts null, so no rows appear until setItems is called.
 */
package adapter;

import app.ui.base.HighlightClickableSpan;
import app.util.FormatUtils;
import app.util.ImageLoader;
import app.util.TimeUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.column.ColumnListType;
import com.nornezo.sdk.view.ui.WasuPlayerActivity;
import com.nornezo.sdk.view.ui.components.SearchTvSeriesView;
import com.nornezo.sdk.view.ui.components.SearchVarietyView;
import com.nornezo.sdk.view.viewmodel.SearchViewModel;
import com.nornezo.utils.StringUtil;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Null until setItems runs. getCount reports 0 for null, but getItem and getItemViewType index
     * the list directly.
     */
    public List<AssetItem> items = null;
    public int screenWidth;
    public int itemWidth;
    public int imageWidth;
    /**
     * Set to imageWidth by the constructor.
     */
    public int posterWidth = 0;
    /**
     * Text marked in each title by highlightText. It is fixed at construction.
     */
    public String keyword;
    public int rowWidth;
    public int screenHeight;
    public Activity activity;
    public SearchViewModel viewModel;
    public androidx.lifecycle.LifecycleOwner lifecycleOwner;

    public SearchResultAdapter(Context context, Activity activity, SearchViewModel viewModel,androidx.lifecycle.LifecycleOwner lifecycleOwner, String keyword) {
        this.keyword = keyword;
        this.context = context;
        this.activity = activity;
        this.viewModel = viewModel;
        this.inflater = LayoutInflater.from(context);
        this.lifecycleOwner = lifecycleOwner;

        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        // Five columns share the width left after 20 px on each side and a 30 dp margin. Example:
        // on a 1080 px screen where dpToPx(30) gives 90, (1080 - 40 - 90) / 5 = 190. If dpToPx(8)
        // gives 24, imageWidth is 166.
        itemWidth = (screenWidth - 20 * 2 - FormatUtils.dpToPx(context, 30)) / 5;
        imageWidth = itemWidth - FormatUtils.dpToPx(context, 8);

        // The same 30 dp margin is taken off the full width, but without the 20 px sides.
        rowWidth = screenWidth - FormatUtils.dpToPx(context, 30);
        posterWidth = imageWidth;
    }

    @Override
    public int getCount() {
        // Covers the null list before setItems. An empty list also gives 0.
        return items == null ? 0 : items.size();
    }

    @Override
    public AssetItem getItem(int position) {
        // Returns the element of the caller's list. An index outside the list throws.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        AssetItem item = items.get(position);

        // A null or empty video type maps to 0. Otherwise "tv" gives 1, "cartoon" gives 1 only
        // with a non-empty series list and 0 otherwise, "art" and "column" give 3, "film" gives 0,
        // and any other string gives 2. Example: a "cartoon" with an empty series list uses the
        // film layout.
        if (item.getVideoType() == null || item.getVideoType().equals("")) {
            return type;
        } else {
            switch (item.getVideoType()) {
                case "tv":
                    type = 1;
                    break;
                case "cartoon":
                    if (item.getSeriesDatas() != null && !item.getSeriesDatas().isEmpty()) {
                        type = 1;
                    } else {
                        type = 0;
                    }
                    break;
                case "art":
                    type = 3;
                    break;
                case "column":
                    type = 3;
                    break;
                case "film":
                    type = 0;
                    break;
                default:
                    type = 2;
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs this to exceed every value getItemViewType returns, which is at most 3.
        // It recycles a row only into a row of the same type.
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        ViewHolder holder = null;
        // A recycled view already carries the holder for this type, because ListView groups
        // recycled views by getItemViewType.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case 0: {
                    // Inflating with a null parent leaves the root's layout params unset until the
                    // ListView adds the row. This layout has no series strip, so seriesLayout
                    // stays null for type 0.
                    convertView = inflater.inflate(R.layout.wasu_search_content_result_film_item, null);
                    holder.setPoster(convertView.findViewById(R.id.assets_img));
                    holder.setTypeText(convertView.findViewById(R.id.assets_type_txt));
                    holder.setTitleText(convertView.findViewById(R.id.assets_title_txt));
                    holder.setActorText(convertView.findViewById(R.id.assets_actor_txt));
                    holder.setTypeDetailText(convertView.findViewById(R.id.assets_type_detail_txt));
                    holder.setPlayButton(convertView.findViewById(R.id.playNowBtn));
                    holder.setVipCornerMark(convertView.findViewById(R.id.vip_cornermark_img));
                }
                break;
                case 1: {
                    convertView = inflater.inflate(R.layout.wasu_search_content_result_tv_item, null);

                    holder.setPoster(convertView.findViewById(R.id.assets_img));
                    holder.setTypeText(convertView.findViewById(R.id.assets_type_txt));
                    holder.setTitleText(convertView.findViewById(R.id.assets_title_txt));
                    holder.setActorText(convertView.findViewById(R.id.assets_actor_txt));
                    holder.setTypeDetailText(convertView.findViewById(R.id.assets_type_detail_txt));
                    holder.setPlayButton(convertView.findViewById(R.id.playNowBtn));
                    holder.setSeriesLayout(convertView.findViewById(R.id.more_collect_first_layout));
                    holder.setVipCornerMark(convertView.findViewById(R.id.vip_cornermark_img));
                }
                break;
                // This layout has no actor text, play button or series layout, so those holder
                // fields stay null. renderView's shared actor highlight is skipped by
                // highlightText's null check.
                case 2: {
                    convertView = inflater.inflate(R.layout.wasu_search_content_result_duan_item, null);
                    holder.setPoster(convertView.findViewById(R.id.assets_img));
                    holder.setTypeText(convertView.findViewById(R.id.assets_type_txt));
                    holder.setTitleText(convertView.findViewById(R.id.assets_title_txt));
                    holder.setTypeDetailText(convertView.findViewById(R.id.assets_type_detail_txt));
                    holder.setVipCornerMark(convertView.findViewById(R.id.vip_cornermark_img));
                }
                break;
                case 3: {
                    convertView = inflater.inflate(R.layout.wasu_search_content_result_art_item, null);
                    holder.setPoster(convertView.findViewById(R.id.assets_img));
                    holder.setTypeText(convertView.findViewById(R.id.assets_type_txt));
                    holder.setTitleText(convertView.findViewById(R.id.assets_title_txt));
                    holder.setActorText(convertView.findViewById(R.id.assets_actor_txt));
                    holder.setTypeDetailText(convertView.findViewById(R.id.assets_type_detail_txt));
                    holder.setPlayButton(convertView.findViewById(R.id.playNowBtn));
                    holder.setSeriesLayout(convertView.findViewById(R.id.more_collect_first_layout));
                    holder.setVipCornerMark(convertView.findViewById(R.id.vip_cornermark_img));
                }
            }
            // The tag lets the block below read the holder back for both new and recycled rows.
            convertView.setTag(holder);
        }

        // Any exception thrown while binding, such as a non-numeric duration, is printed. The row
        // is then returned as far as it was filled.
        try {
            AssetItem item = getItem(position);
            holder = (ViewHolder) convertView.getTag();
            renderView(item, holder, position, type);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    public final void renderView(final AssetItem item, final ViewHolder holder, int position, int itemViewType) {
        if (item == null)
            return;

        // The title highlights the adapter's search keyword in the accent color. The calls below
        // highlight each field's own value in the description color, so the label prefix keeps its
        // plain style.
        highlightText(holder.getTitleText(), item.getTitle(), keyword, context.getResources().getColor(R.color.wasu_color_f45335));

        // An empty category clears the text, so a recycled row does not show the previous item's
        // value.
        if (item.getCname() != null && !item.getCname().equals("")) {
            highlightText(holder.getTypeDetailText(), "类型：" + item.getCname(), item.getCname(), context.getResources().getColor(R.color.wasu_text_desc_color));
        } else {
            holder.getTypeDetailText().setText("");
        }
        if (item.getActor() != null && !item.getActor().equals("")) {
            highlightText(holder.getActorText(), "主演：" + item.getActor(), item.getActor(), context.getResources().getColor(R.color.wasu_text_desc_color));
        } else {
            holder.getActorText().setText("");
        }

        // Tapping the poster plays the item from index 0 through ItemClickListener.
        holder.getPoster().setOnClickListener(new ItemClickListener(item, position, itemViewType));

        // Hidden whenever the holder has one.
        if (holder.extraImage != null)
            holder.extraImage.setVisibility(View.GONE);
        // When marks are present, the corner image keeps whatever drawable it already has.
        if(item.getMarks() == null)
        	holder.getVipCornerMark().setImageDrawable(null);
        switch (itemViewType) {
            case 0: {
                // Film rows show the category in the type label and load a vertical poster.
                holder.getTypeText().setText(item.getCategory());
                ImageLoader.loadImage(context, item, holder.getPoster(), ColumnListType.TYPE_V);
                if (item.getActor() != null && !"".equals(item.getActor())) {
                    highlightText(holder.getActorText(), "主演：" + item.getActor(), item.getActor(), context.getResources().getColor(R.color.wasu_text_desc_color));
                }
                holder.getPlayButton().setOnClickListener(new ItemClickListener(item, position, itemViewType));
            }
            break;
            case 1: {
                holder.getPlayButton().setOnClickListener(new ItemClickListener(item, position, itemViewType));
                ImageLoader.loadImage(context, item, holder.getPoster(), ColumnListType.TYPE_V);

                if (item.getActor() != null && !item.getActor().equals("")) {
                    highlightText(holder.getActorText(), "主演：" + item.getActor(), item.getActor(), context.getResources().getColor(R.color.wasu_text_desc_color));
                }
                holder.getTypeText().setText(item.getVideoStage());

                // The strip shows whenever the series list is non-null, even when it is empty.
                // Only a null list hides it.
                holder.getSeriesLayout().setVisibility(item.getSeriesDatas() != null ? View.VISIBLE : View.GONE);
                SearchTvSeriesView seriesView;
                // The SearchTvSeriesView is created once per inflated row and kept as the strip
                // layout's tag. Later bindings of a recycled row reuse it and only call setData.
                // Its click handler opens the tapped episode by its index.
                if (holder.getSeriesLayout().getTag() == null) {
                    seriesView = new SearchTvSeriesView(context, holder.getSeriesLayout(), viewModel, lifecycleOwner);
                    seriesView.setOnSeriesClickListener(new SearchTvSeriesView.SeriesClickListener() {
                        @Override
                        public void onSeriesClick(AssetItem seriesAsset, int index) {
                            openItem(seriesAsset, index);
                        }
                    });
                    holder.getSeriesLayout().setTag(seriesView);
                } else {
                    seriesView = (SearchTvSeriesView) holder.getSeriesLayout().getTag();
                }
                // setData rebinds the strip to this item, and invalidate requests a redraw of the
                // layout.
                seriesView.setData(item);
                holder.getSeriesLayout().invalidate();
            }
            break;
            case 2: {

                // The duration label is shown only when a duration is present. Otherwise it is
                // cleared and removed from the layout with GONE.
                if (!TextUtils.isEmpty(item.getDuration())) {
                    // The duration is in seconds, so it is multiplied by 1000 to get milliseconds.
                    // If the formatted text is "00:05:30", removing "00:" leaves "05:30".
                    // "00:00:45" leaves "00:45"; "01:00:00" stays as it is.
                    String duration = TimeUtil.formatDuration(Long.valueOf(item.getDuration()) * 1000);
                    duration = duration.replaceFirst("^00:", "");
                    // When two characters remain, for example "45" from "00:45", the "00:" is put
                    // back to give "00:45".
                    holder.getTypeText().setText(duration.length() == 2 ? "00:" + duration : duration);
                    holder.getTypeText().setVisibility(View.VISIBLE);
                } else {
                    holder.getTypeText().setText("");
                    holder.getTypeText().setVisibility(View.GONE);
                }

                // Type 2 rows load a horizontal poster. The other types load vertical ones.
                ImageLoader.loadImage(context, item, holder.getPoster(), ColumnListType.TYPE_H);

                // The category appears on both sides of ">", and the whole pair is highlighted
                // after the "分类：" label. Example: category "X" shows "分类：X>X" with "X>X" colored.
                String type = item.getCategory() + ">" + item.getCategory();
                highlightText(holder.getTypeDetailText(), "分类：" + type, type, context.getResources().getColor(R.color.wasu_text_desc_color));
            }
            break;
            case 3: {
                holder.getPlayButton().setOnClickListener(new ItemClickListener(item, position, itemViewType));
                ImageLoader.loadImage(context, item, holder.getPoster(), ColumnListType.TYPE_V);
                if (item.getActor() != null && !"".equals(item.getActor())) {
                    highlightText(holder.getActorText(), "主演：" + item.getActor(), item.getActor(), context.getResources().getColor(R.color.wasu_text_desc_color));
                }

                // The strip is visible for any non-null variety list. The stage label below also
                // needs a non-empty stage.
                holder.getSeriesLayout().setVisibility(item.getVarietyDatas() != null ? View.VISIBLE : View.GONE);

                if (item.getVarietyDatas() != null && !TextUtils.isEmpty(item.getVideoStage())) {
                    holder.getTypeText().setText(item.getVideoStage());
                    holder.getTypeText().setVisibility(View.VISIBLE);
                } else {
                    holder.getTypeText().setText("");
                    holder.getTypeText().setVisibility(View.GONE);
                }

                // The variety strip is created and bound only for a non-empty list. Like the
                // series strip, it is cached as the layout's tag and reused on recycled rows.
                if (item.getVarietyDatas() != null && !item.getVarietyDatas().isEmpty()) {
                    SearchVarietyView varietyView;
                    if (holder.getSeriesLayout().getTag() == null) {
                        varietyView = new SearchVarietyView(context, holder.getSeriesLayout(), viewModel, lifecycleOwner);
                        varietyView.setOnVarietyClickListener(new SearchVarietyView.OnVarietyClickListener() {
                            @Override
                            public void onVarietyClick(AssetItem varietyAsset, int index) {
                                openItem(varietyAsset, index);
                            }
                        });
                        holder.getSeriesLayout().setTag(varietyView);
                    } else {
                        varietyView = (SearchVarietyView) holder.getSeriesLayout().getTag();
                    }
                    varietyView.setData(item);
                    holder.getSeriesLayout().invalidate();
                }
            }
            break;
        }

    }

    /**
     * Colors only the first occurrence of keyword in content and shows the result in txt. A null
     * view does nothing. If the keyword is missing, indexOf gives -1 and setSpan throws, as it
     * does for a null content or keyword. The catch then shows the content as plain text, or empty
     * text when StringUtil.isEmpty reports it empty. Example: content "主演：A" with keyword "A"
     * colors only "A".
     */
    public final void highlightText(final TextView txt, final String content, final String keyword, final int highlightColor) {
        if (txt == null) {
            return;
        }

        try {
            // 拿到关键字的起始位置
            int start = content.indexOf(keyword);
            // 拿到的通常都是字符串文本，需要转换成富文本字符串
            SpannableString spannableString = new SpannableString(content);

            // The same highlight color is passed for both color arguments.
            HighlightClickableSpan clickSpan = new HighlightClickableSpan(null, highlightColor, highlightColor, null);
            // 设置高亮样式
            spannableString.setSpan(clickSpan, start, start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt.setText(spannableString);
        } catch (Exception e) {
            txt.setText(StringUtil.isEmpty(content) ? "" : content);
        }

    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show on the next
     * redraw. notifyDataSetChanged redraws the rows at once.
     */
    public void setItems(List<AssetItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 打开详情页
     */
    public final void openItem(AssetItem asset, int index) {
        // Passes no view, so playItem receives null for anim.
        playItem(asset, index, null);
    }

    /**
     * 播放
     */
    public final void playItem(AssetItem asset, int index, View anim) {
        // A null asset starts nothing.
        if (asset == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The whole asset goes in as a Serializable under "DETAIL", and the index goes in under
        // "selectIndex".
        bundle.putSerializable("DETAIL", asset);
        bundle.putInt("selectIndex", index);

        // SERIES_VID is added only when the index lies inside the series list. Example: index 2
        // with three series entries sends the third entry's vid, while index 3 sends none.
        if (asset.getSeriesDatas() != null && asset.getSeriesDatas().size() > index) {
            bundle.putString("SERIES_VID", asset.getSeriesDatas().get(index).getVid());
        }

        // Tells the player screen which page the user came from.
        bundle.putString("enter", "搜索结果");


        // The activity is started from the adapter's context.
        Intent intent = new Intent(context, WasuPlayerActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Captures one item so that each poster or play-button click plays it. onClick always passes
     * index 0 and forwards the clicked view.
     */
    private class ItemClickListener implements View.OnClickListener {
        public int position = 0;
        public int viewType = 0;
        public AssetItem item = null;
        public String label = "";

        public ItemClickListener(AssetItem item, int position, int viewType) {
            this.position = position;
            this.viewType = viewType;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            playItem(item, 0, v);
        }
    }

    /**
     * Holds the child views found in one row's layout. Views that the layout lacks stay null, so
     * callers must know which type the row was inflated as.
     */
    protected class ViewHolder {
        public TextView titleText;
        public TextView typeDetailText;
        public TextView actorText;
        public TextView typeText;
        public ImageView poster;
        public Button playButton;
        public LinearLayout seriesLayout;
        public ImageView vipCornerMark;
        public ImageView extraImage;

        public TextView getTitleText() {
            return titleText;
        }

        public void setTitleText(TextView titleText) {
            this.titleText = titleText;
        }

        public TextView getTypeDetailText() {
            return typeDetailText;
        }

        public void setTypeDetailText(TextView typeDetailText) {
            this.typeDetailText = typeDetailText;
        }

        public TextView getActorText() {
            return actorText;
        }

        public void setActorText(TextView actorText) {
            this.actorText = actorText;
        }

        public ImageView getPoster() {
            return poster;
        }

        public void setPoster(ImageView poster) {
            this.poster = poster;
        }

        public ImageView getVipCornerMark() {
            return vipCornerMark;
        }

        public void setVipCornerMark(ImageView vipCornerMark) {
            this.vipCornerMark = vipCornerMark;
        }

        public TextView getTypeText() {
            return typeText;
        }

        public void setTypeText(TextView typeText) {
            this.typeText = typeText;
        }

        public Button getPlayButton() {
            return playButton;
        }

        public void setPlayButton(Button playButton) {
            this.playButton = playButton;
        }

        public LinearLayout getSeriesLayout() {
            return seriesLayout;
        }

        public void setSeriesLayout(LinearLayout seriesLayout) {
            this.seriesLayout = seriesLayout;
        }
    }
}
