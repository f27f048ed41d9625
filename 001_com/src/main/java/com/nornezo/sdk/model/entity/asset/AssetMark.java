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
public class AssetMark  extends BaseEntity {
    /**
     * These are primitive ints, so a key missing from the JSON leaves 0, which the notes read as
     * no badge or a normal item.
     * The flags are ints, so a key missing from the JSON reads as 0: free, not new, not a trailer,
     * not recommended.
     */
    @SerializedName("pay_mark")
    public int payMark; //收费角标 0则不处理，1 免费观看，2：开通影视VIP看全集，影视VIP免费观看，付费抢先看，4：补充水印
    @SerializedName("is_new")
    public int isNew; //保留字段，无作用，值为0
    @SerializedName("is_trailer")
    public int isTrailer;  //'是否为预告片：0正常，1为预告片 是否为预告片：0正常，1为预告片',
    @SerializedName("is_recommend")
    public int isRecommend; //是否为推荐视频：0正常，1为推荐
    public String image; //角标图片地址
}
