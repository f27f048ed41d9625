package com.nornezo.sdk.model.entity.asset;

import com.nornezo.sdk.model.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * All three images arrive as plain strings, and any of them may be null when the response omits
 * it.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AssetImage extends BaseEntity {
    /**
     * 横图 海报
     */
    public String poster;

    /**
     * 竖图
     */
    public String v; //竖图

    /**
     * 横图
     */
    public String h; //横图

}
