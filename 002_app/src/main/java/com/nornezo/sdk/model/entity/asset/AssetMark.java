package com.nornezo.sdk.model.entity.asset;

import com.google.gson.annotations.SerializedName;
import com.nornezo.sdk.model.entity.BaseEntity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 角标标签
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AssetMark extends BaseEntity {
    /**
     * The flags are ints, so a key missing from the JSON reads as 0: free, not new, not a trailer,
     * not recommended.
     */
    @SerializedName("pay_mark")
    public int payMark; //0：免费，1，收费，2：用券
    @SerializedName("is_new")
    public int isNew; //1 新
    @SerializedName("is_trailer")
    public int isTrailer; //1：预告片
    @SerializedName("is_recommend")
    public int isRecommend; //1：recommend
}
