/*
 * Lists definition options by name and draws the selected one in the highlight colour and every
 * other in white. setSelectedVod swaps the selection and rebinds every row.
 */
package com.nornezo.sdk.view.ui.adapters;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.nornezo.sdk.R;
import com.nornezo.sdk.model.entity.asset.AssetVod;
import com.nornezo.sdk.view.component.base.BaseQuickAdapter;
import com.nornezo.sdk.view.component.base.BaseViewHolder;

import java.util.List;

public class PopDefinitionAdapter extends BaseQuickAdapter<AssetVod,BaseViewHolder> {

    public AssetVod selectedVod;//记录选中的清晰度

    public PopDefinitionAdapter(int layoutResId, @Nullable List<AssetVod> data, AssetVod selectedVod) {
        super(layoutResId, data);
        this.selectedVod = selectedVod;
    }

    @Override
    public void convert(BaseViewHolder helper, AssetVod item) {
        TextView textView = helper.getView(R.id.tv_definition);
        textView.setText(item.getName());

        // Matching is by name, not by identity, so any item sharing the selected name is
        // highlighted. With no selection (null) every row stays white, and a selected option must
        // have a non-null name.
        if(selectedVod!=null && selectedVod.getName().equals(item.getName())){
            textView.setTextColor(ContextCompat.getColor(context, R.color.color_f45335));
        }else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.wasu_white));
        }
    }

    public void setSelectedVod(AssetVod selectedVod){
        this.selectedVod = selectedVod;
        // Rebinds every row so the old highlight is cleared and the new one is drawn.
        notifyDataSetChanged();
    }
}
