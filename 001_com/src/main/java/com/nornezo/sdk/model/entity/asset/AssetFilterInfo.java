/*
 * Groups filter items under one name; equality includes BaseEntity state and compares items
 * element by element.
 */
package com.nornezo.sdk.model.entity.asset;

import com.nornezo.sdk.model.entity.BaseEntity;

import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * @desc 影片分类tag筛选
 */
@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
public class AssetFilterInfo extends BaseEntity{

    public String name;
    /**
     * The Lombok getter hands back this same list.
     */
    public List<AssetFilterItem> items;

}
