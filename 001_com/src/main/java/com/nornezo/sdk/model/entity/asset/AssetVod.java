package com.nornezo.sdk.model.entity.asset;

import com.google.gson.annotations.SerializedName;
import com.nornezo.sdk.model.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AssetVod extends BaseEntity {

    @SerializedName("vod_size")
    public String vodSize;
    public String name;
    @SerializedName("cdn_type")
    public String cdnType;
    @SerializedName("url")
    public String url;

}
