package com.nornezo.sdk.model.entity.asset;

import com.nornezo.sdk.model.entity.BaseEntity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * @desc 影片图片
 */
@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
public class AssetImage extends BaseEntity{

    /**
     * Fields are public and non-final, so getters return whatever was last assigned.
     */
    public String poster;
    public String v;
    public String h;

}
