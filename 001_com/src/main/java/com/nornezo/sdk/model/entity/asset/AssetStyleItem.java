package com.nornezo.sdk.model.entity.asset;

import com.google.gson.annotations.SerializedName;
import com.nornezo.sdk.model.entity.BaseEntity;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Asset
 * <p>
 * 资产：数据 item
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AssetStyleItem extends BaseEntity {
    @SerializedName("view_type")
    public String viewType; //banner | actor | matrix,第1，2，3层页面样式，1，2层协议中的样式为banner,第3层协议中的样式为actor，具有水平滚动/列表等
    public String title;  //标题-（最多10个中文）
    public String subtitle; //副标题-（最多10个中文）
    public String cid; //68-30-040喜剧
    public String info; //"/vod-list/jujiLine.html#!cid=68-30-040"
    public String link;
    /**
     * "extends" is a Java keyword, so the JSON key is mapped onto this field by name.
     */
    @SerializedName("extends")
    public AssetExtend assetExtends;
    /**
     * Both lists stay null when their key is absent.
     */
    public List<AssetItem> banners;
    public List<AssetItem> items;

    public List<AssetItem> getAssetList() {
        return items;
    }
}
