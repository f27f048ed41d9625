package com.nornezo.sdk.model.entity.asset;

import app.base.ui.list.adapter.entity.MultiItemEntity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.nornezo.sdk.model.entity.BaseEntity;
import com.nornezo.sdk.model.entity.column.ColumnListType;

import java.util.Collections;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AssetItem extends BaseEntity implements MultiItemEntity, Comparable<AssetItem> {
    /**
     * 从1开始，  1,2,3
     */
    public String index; //3-4
    public String vid;//唯一ID
    @SerializedName("video_type")
    public String videoType; //series|movie|trailer，剧集|电影|花絮|会员资源
    @SerializedName("sort_name")
    /**
     * 视频的专辑
     */
    public String sortName;
    public String actor;
    public String title; //标题 列表
    public String subtitle; //副标题（12集全 ，更新至xx集、移动|联通|电信各资费标签）-最新更新，分享页，
    public String category; //分类（电影，电视剧）
    public String cid;
    public String cname;
    public String info;  //d功能地址：电影播放页或详情页
    public String link;
    public String duration; //单位秒
    public String hits; //播放次数
    public String copyright; //版权期限 11111111-22222222
    /**
     * 发布时间
     */
    @SerializedName("publish_time")
    public String publishTime;
    @SerializedName("update_time")
    public String updateTime;
    /**
     * 点播:1正片，2片花， 3推荐
     * 直播：1 预告，2直播中，3回放
     */
    @SerializedName("video_stage")
    public String videoStage; //1:上映未播放, 2:首播, 3:停播 	(电影|剧集| 花絮需要, 综艺全为空)
    public String paid; //1:免费|-1:收费|-2:广告,2:预告片
    public AssetImage images;
    public AssetMark marks; //角标
    public List<AssetVod> vods;
    @SerializedName("series_datas")
    public List<AssetItem> seriesDatas; //只有剧集有（分集），1感觉和 AssetItem有重复
    @SerializedName("variety_datas")
    public List<AssetVariety> varietyDatas;
    /**
     * 以下字段用于本地adapter展示，非后台返回数据
     * These Expose flags apply only when Gson is built to honour Expose. Then these local display
     * fields are never read from or written to JSON.
     */
    @Expose(serialize = false, deserialize = false)
    public boolean isNeedDivider;
    @Expose(serialize = false, deserialize = false)
    public int spanSize;

    @Expose(serialize = false, deserialize = false)
    public ColumnListType itemTypes = ColumnListType.NORMAL;

    public boolean getIsNeedDivider() {
        return isNeedDivider;
    }

    public void setIsNeedDivider(boolean isNeedDivider) {
        this.isNeedDivider = isNeedDivider;
    }

    public AssetImage getImage() {
        return images;
    }

    /**
     * Stays NORMAL until setItemTypes is called, and getColumnListType returns this value.
     */
    @Override
    public ColumnListType getColumnListType() {
        return itemTypes;
    }

    /**
     * Sorts episodes by index in place. A null list or any failure is swallowed and the list is
     * left as is; the sort is stable, so equal items keep their order.
     * Sorts the episodes in place by index. Any exception, such as a null list, is swallowed and
     * leaves the order as it was.
     */
    public void sortSeries() {
        try {
            Collections.sort(seriesDatas);
        } catch (Exception e) {
        }
    }

    /**
     * Orders by numeric index. Any failure, such as a null or non-numeric index on either side,
     * returns 0, so the items count as equal.
     * Orders by the numeric index. When this index contains "-", dashes are stripped from both
     * sides, so "1-2" compares as 12. Only this side is checked for a dash, so "3" against "1-2"
     * fails to parse. A null or non-numeric index on either side returns 0, so the pair counts as
     * equal.
     */
    @Override
    public int compareTo(AssetItem o) {
        int thisIndex;
        int otherIndex;
        try {
            // indices like "3-4" are compared with the dash removed
            if (index.contains("-")) {
                // Only this item's index decides whether dashes are stripped: "3-4" against "5-6"
                // compares 34 with 56. If only the other index has a dash, parsing fails and the
                // result is 0.
                thisIndex = Integer.valueOf(index.replace("-", ""));
                otherIndex = Integer.valueOf(o.getIndex().replace("-", ""));
            } else {
                thisIndex = Integer.valueOf(index);
                otherIndex = Integer.valueOf(o.getIndex());
            }
            return thisIndex - otherIndex;
        } catch (Exception e) {
            return 0;
        }
    }

}
