/*
 * Holds one extra film attribute as type, name and value strings; Lombok generates getters but no
 * setters.
 */
package com.nornezo.sdk.model.entity.asset;

import com.nornezo.sdk.model.entity.BaseEntity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * @desc 影片扩展字段
 */
@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
public class AssetExtend extends BaseEntity{

    public String type;
    public String name;
    public String value;

}
