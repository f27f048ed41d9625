package com.nornezo.sdk.model.entity.column;

import com.nornezo.sdk.model.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class ColumnImage extends BaseEntity{
    /**
     * JSON keys must match these field names exactly.
     *   栏目背景图
     */
    public String normal;

    /**
     *  选中态背景图
     */
    public String selected;
}
