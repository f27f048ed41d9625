/*
 * Holds one name and value filter option; unlike AssetFilterInfo, Lombok also generates setters
 * here.
 */
package com.nornezo.sdk.model.entity.asset;

import com.nornezo.sdk.model.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @desc 影片分类tag筛选
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AssetFilterItem extends BaseEntity{

    public String name;
    public String value;

}
