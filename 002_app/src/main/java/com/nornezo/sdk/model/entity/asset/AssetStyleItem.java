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

    /**
     * view_type is kept as a raw string. The JSON key "extends" is a Java keyword, so it maps to a
     * renamed field.
     */
    @SerializedName("view_type")
    public String viewType;
    //标题
    public String title;
    //副标题
    public String subtitle;
    //内容id
    public String cid;
    //影片详情
    public String info;
    //跳转链接
    public String link;
    //推荐信息图标
    @SerializedName("extends")
    public AssetExtend assetExtends;

    public List<AssetItem> banners;
    public List<AssetItem> items;

}
