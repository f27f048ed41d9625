package app.base.ui.list.adapter.entity;

import com.nornezo.sdk.model.entity.column.ColumnListType;

/**
 * A list item that tells a multi-type adapter which row layout it takes.
 */
public interface MultiItemEntity {
    ColumnListType getColumnListType();
}
