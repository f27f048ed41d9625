package com.nornezo.sdk.view.component.base;

import app.base.ui.list.adapter.entity.MultiItemEntity;

import android.util.SparseIntArray;

import com.nornezo.sdk.model.entity.column.ColumnListType;

import java.util.List;

/**
 * List adapter whose rows take the layout of their item's list type; the view type of a row is
 * the value of that type.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    public final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(ColumnListType type, int layoutResId) {
        layouts.put(type.getValue(), layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return data.get(position).getColumnListType().getValue();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
