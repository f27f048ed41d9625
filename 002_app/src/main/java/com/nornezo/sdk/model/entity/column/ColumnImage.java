package com.nornezo.sdk.model.entity.column;

import com.nornezo.sdk.model.entity.BaseEntity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
public class ColumnImage extends BaseEntity {
    /**
     *   栏目背景图
     */
    public String normal;

    /**
     *  选中态背景图
     */
    public String selected;
}
