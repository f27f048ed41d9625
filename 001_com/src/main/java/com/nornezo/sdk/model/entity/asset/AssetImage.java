package com.nornezo.sdk.model.entity.asset;

import com.nornezo.sdk.model.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @desc 影片图片
 * All three images arrive as plain strings, and any of them may be null when the response omits
 * it.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AssetImage extends BaseEntity{

    /**
     * Fields are public and non-final, so getters return whatever was last assigned.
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

    /**
     * A banner page shows the poster.
     */
    public String getBannerUrl() {
        return poster;
    }

    public String getDefaultUrl() {
        return h;
    }

}
