/*
 * Holds one video rendition read from JSON by Gson: its size, display name, CDN type and playback
 * URL; the name field maps to a JSON key of the same name.
 */
package com.nornezo.sdk.model.entity.asset;

import com.google.gson.annotations.SerializedName;
import com.nornezo.sdk.model.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok generates accessors, equals, hashCode and toString, and callSuper makes equality include
 * BaseEntity's fields too.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AssetVod extends BaseEntity {
    /**
     * 	视频大小 	650.9
     */
    @SerializedName("vod_size")
    public String vodSize;
    /**
     * 	名称 	1080p50全球
     */
    public String name;
    /**
     * 	播放地址类型(mgmt，slicecdn，newcdn，keyplink) 	newcdn
     */
    @SerializedName("cdn_type")
    public String cdnType;
    /**
     * 	播放地址 	http://...
     */
    @SerializedName("url")
    public String url;

}
