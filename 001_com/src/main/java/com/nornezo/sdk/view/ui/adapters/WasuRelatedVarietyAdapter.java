/*
 * Binds each asset item into a variety list row: loads its image, sets the title, shows a
 * formatted hit count only when one is present, and fills one small label with either the episode
 * index or a formatted duration. The showUpdate flag, fixed at construction, picks which of the
 * two label rules applies. The title turns to the highlight colour only for the row whose item
 * sits at selectedPosition in the data, and only while highlightSelected is true. Both fields are
 * read in convert, so a change made through setSelectedPosition shows once rows are bound again.
 */
package com.nornezo.sdk.view.ui.adapters;

import app.util.FormatUtils;
import app.util.ImageLoader;
import app.util.TimeUtil;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.model.entity.column.ColumnListType;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.component.base.BaseViewHolder;

import java.util.List;

/**
 * 相关综艺列表适配器
 */
public class WasuRelatedVarietyAdapter extends BaseQuickAdapter<AssetItem, BaseViewHolder> {
    /**
     * 是否显示更新
     */
    public boolean showUpdate;

    // 记录当前选中“位置”
    public int selectedPosition = -1;


    public WasuRelatedVarietyAdapter(@Nullable List<AssetItem> data, boolean showUpdate) {
        super(R.layout.wasu_item_list_variety, data);
        this.showUpdate = showUpdate;
    }

    /**
     * Same as the two-argument constructor but starts with a row already selected; -1 means no
     * selection.
     */
    public WasuRelatedVarietyAdapter(@Nullable List<AssetItem> data, boolean showUpdate, int position) {
        super(R.layout.wasu_item_list_variety, data);
        this.showUpdate = showUpdate;
        this.selectedPosition = position;
    }

    // 是否高亮选中项
    public boolean highlightSelected = true;

    // 设置选中“位置”
    public void setSelectedPosition(int position, boolean highlightSelected) {
        this.selectedPosition = position;
        this.highlightSelected = highlightSelected;
    }

    @Override
    public void convert(BaseViewHolder helper, AssetItem item) {
        ImageView imageView = helper.getView(R.id.item_pic);
        ImageLoader.loadImage(context, item, imageView, ColumnListType.TYPE_H);
        helper.setText(R.id.item_name, item.getTitle());
        TextView hotspotPop = helper.getView(R.id.hotspot_pop);
        // A null or empty hit count hides the whole hotspot group rather than showing a blank
        // count.
        if (TextUtils.isEmpty(item.getHits())) {
            helper.setVisible(R.id.ll_hotspot, false);
        } else {
            hotspotPop.setText(FormatUtils.formatCount(item.getHits()));
            helper.setVisible(R.id.ll_hotspot, true);
        }
        if (showUpdate) {
            // With showUpdate, a non-empty index wins over the duration; the duration is only used
            // when there is no index.
            if (!TextUtils.isEmpty(item.getIndex())) {
                helper.setText(R.id.item_update, item.getIndex());
                helper.setVisible(R.id.item_update, true);
            } else if (!TextUtils.isEmpty(item.getDuration())) {
                // 时长
                String duration = formatDuration(parseIntSafe(item.getDuration()));
                helper.setText(R.id.item_update, duration);
                helper.setVisible(R.id.item_update, true);
            } else {
                helper.setVisible(R.id.item_update, false);
            }
        } else {
            // Without showUpdate the index is ignored, and a duration is shown only when it parses
            // to a positive number, so "0" or "abc" hide the label.
            if (!TextUtils.isEmpty(item.getDuration())) {
                int time = parseIntSafe(item.getDuration());
                if (time > 0) {
                    // 时长
                    String duration = formatDuration(parseIntSafe(item.getDuration()));
                    helper.setText(R.id.item_update, duration);
                    helper.setVisible(R.id.item_update, true);
                } else {
                    helper.setVisible(R.id.item_update, false);
                }
            } else {
                helper.setVisible(R.id.item_update, false);
            }
        }
        int selected = selectedPosition;
        // 选中管控
        if (selected != -1 && highlightSelected) {
            // indexOf matches by equals and returns the first match, so equal duplicate items
            // share one position and are highlighted together.
            if (selected == this.getData().indexOf(item)) {
                helper.setTextColor(R.id.item_name, ContextCompat.getColor(context, R.color.wasu_f45335_color));
            } else {
                helper.setTextColor(R.id.item_name, ContextCompat.getColor(context, R.color.wasu_474747_color));
            }
        } else {
            helper.setTextColor(R.id.item_name, ContextCompat.getColor(context, R.color.wasu_474747_color));
        }
    }

    /**
     * 格式化时长显示
     *
     * @param seconds 时长，秒
     */
    public final String formatDuration(int seconds) {
        // Non-positive seconds return null, and an exception from the formatter returns an empty
        // string. Every "00:" is removed, not only the leading one, so if the formatter gives
        // "00:00:30" the result is "30", which the length check turns back into "00:30";
        // "00:12:00" becomes "12:00".
        String formatTime = null;
        try {
            if (seconds > 0) {
                formatTime = TimeUtil.formatDuration(seconds * 1000);
                if (formatTime.startsWith("00:")) {
                    formatTime = formatTime.replace("00:", "");
                }
                if (formatTime.length() < 3) {
                    formatTime = "00:" + formatTime;
                }
            }
        } catch (Exception e) {
            formatTime = "";
        }
        return formatTime;
    }

    public final int parseIntSafe(String value) {
        // Returns 0 for null, empty or non-numeric text, since Integer.parseInt throws
        // NumberFormatException for all of these; "90" gives 90 and "1h" gives 0.
        int intValue = 0;
        try {
            intValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            intValue = 0;
        }
        return intValue;
    }

}
