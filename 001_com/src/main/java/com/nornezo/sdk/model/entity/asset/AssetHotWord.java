package com.nornezo.sdk.model.entity.asset;

import com.nornezo.sdk.model.entity.BaseEntity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Two hot words are equal only if name, value and BaseEntity's state match.
 */
@Getter
@ToString
@EqualsAndHashCode(callSuper = true)
public class AssetHotWord extends BaseEntity {

    public String name;
    public String value;

}
