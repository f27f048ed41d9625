/*
 * Lists related items by title and draws the one whose title equals the selected title in the
 * highlight colour, with every other in white. setSelectedTitle changes the selection and rebinds
 * all rows.
 */
package com.nornezo.sdk.view.ui.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetItem;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.component.base.BaseViewHolder;

import java.util.List;

public class PopRelatedAdapter extends BaseQuickAdapter<AssetItem,BaseViewHolder> {

    public String selectedTitle;//记录选择的相关表

    public PopRelatedAdapter(@Nullable List<AssetItem> data, String selectedTitle) {
        super(R.layout.wasu_item_player_pop_related, data);
        this.selectedTitle = selectedTitle;
    }

    @Override
    public void convert(BaseViewHolder helper, AssetItem item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        String title = item.getTitle();
        tvTitle.setText(title);
        // A null or empty selected title highlights nothing. Otherwise each row whose title
        // matches exactly is highlighted, so items with duplicate titles are all marked.
        if(!TextUtils.isEmpty(selectedTitle) && selectedTitle.equals(title)){
            tvTitle.setTextColor(ContextCompat.getColor(context,R.color.wasu_f45335_color));
        }else {
            tvTitle.setTextColor(ContextCompat.getColor(context,R.color.wasu_white));
        }

    }

    public void setSelectedTitle(String selectedTitle){
        this.selectedTitle = selectedTitle;
        // Rebinds every row so only rows matching the new title stay highlighted.
        notifyDataSetChanged();
    }

}
