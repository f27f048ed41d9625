/*
 * Lists variety episode titles in a popup and can highlight the selected one. Highlighting needs
 * both a selected index other than -1 and the enabled flag; otherwise every title is white.
 * setSelection changes both values without rebinding.
 */
package com.nornezo.sdk.view.ui.adapters;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.component.base.BaseViewHolder;

import java.util.List;

/**
 * 弹出窗期数adapter
 */

public class WasuPlayerVarietyPopAdapter  extends BaseQuickAdapter<AssetItem, BaseViewHolder> {
    public int selectedIndex;//选中position
    public boolean enabled = true; //是否显示选中状态

    public WasuPlayerVarietyPopAdapter(@Nullable List<AssetItem> data, int selectedIndex, boolean enabled) {
        super(R.layout.wasu_item_list_variety_pop, data);
        this.selectedIndex = selectedIndex;
        this.enabled = enabled;
    }


    @Override
    public void convert(BaseViewHolder helper, AssetItem item) {
        helper.setText(R.id.item_name, item.getTitle());

        // If either condition fails, for example index -1 or enabled false, the else branch paints
        // every row white.
        if(this.selectedIndex!=-1 && enabled){
            // indexOf matches the first equal item, so duplicates resolve to that item's index.
            if (this.selectedIndex == getData().indexOf(item)) {
                helper.setTextColor(R.id.item_name, ContextCompat.getColor(context, R.color.wasu_f45335_color));
            } else {
                helper.setTextColor(R.id.item_name, ContextCompat.getColor(context, R.color.wasu_white));
            }
        }else {
            helper.setTextColor(R.id.item_name,ContextCompat.getColor(context, R.color.wasu_white));
        }

    }

    public void setSelection(int selectedIndex, boolean enabled){
        this.selectedIndex = selectedIndex;
        // Only the fields change; the caller must notify the adapter for rows to be redrawn.
        this.enabled=enabled;
    }
}
