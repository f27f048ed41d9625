package com.nornezo.sdk.model.entity.asset;

import com.nornezo.sdk.model.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Two hot words are equal only if name, value and BaseEntity's state match.
 * Name and value may hold the same text, as the field examples show.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AssetHotWord extends BaseEntity {

    /**
     * 热词名称
     */
    public String name; // 哈利波特
    /**
     * 热词内容
     */
    public String value; // 哈利波特

}
