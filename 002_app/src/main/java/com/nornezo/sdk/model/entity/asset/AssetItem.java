package com.nornezo.sdk.model.entity.asset;

import app.ui.recycler.adapter.item.type.TypedEquatable;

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
public class AssetItem extends BaseEntity implements Comparable<AssetItem>, TypedEquatable {

    /**
     * 从1开始，  1,2,3
     */
    public String index;
    public String vid;//唯一ID
    @SerializedName("video_type")
    public String videoType; //1:点播，2：直播 


    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 视频的专辑
     */
    @SerializedName("sort_name")
    public String sortName; //"0",
    public String actor;
    public String title;
    public String subtitle;
    public String category;
    public String cid;
    public String cname;
    public String info;
    public String link;
    public String duration;
    public String hits; //人数/播放次数
    public String copyright; //版权信息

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
    public String videoStage;
    public String paid;
    public AssetImage images;
    public AssetMark marks;
    public List<AssetVod> vods;

    @SerializedName("series_datas")
    public List<AssetItem> seriesDatas;
    public List<AssetVod> getVods() {
        return vods;
    }
    /**
     * Sorts the episodes in place by index. Any exception, such as a null list, is swallowed and
     * leaves the order as it was.
     */
    public void sortSeries() {
        try {
            Collections.sort(this.seriesDatas);
        } catch (Exception e) {
        }
    }


    /**
     * Orders by the numeric index. When this index contains "-", dashes are stripped from both
     * sides, so "1-2" compares as 12. Only this side is checked for a dash, so "3" against "1-2"
     * fails to parse. A null or non-numeric index on either side returns 0, so the pair counts as
     * equal.
     */
    @Override
    public int compareTo(AssetItem itemSeries) {
        int index = 0;
        try {
            if (this.index.contains("-")) {
                index = Integer.valueOf(this.index.replace("-", "")) - Integer.valueOf(itemSeries.getIndex().replace("-", ""));
            } else {
                index = Integer.valueOf(this.index) - Integer.valueOf(itemSeries.getIndex());
            }
        } catch (Exception e) {

        }
        return index;
    }

    @SerializedName("variety_datas")
    public List<AssetVariety> varietyDatas;


    /**
     * 以下字段用于本地adapter展示，非后台返回数据
     */
    @Expose(deserialize = false, serialize = false)
    public boolean isNeedDivider;

    public boolean getIsNeedDivider() {
        return isNeedDivider;
    }

    /**
     * These Expose flags apply only when Gson is built to honour Expose. Then these local display
     * fields are never read from or written to JSON.
     */
    @Expose(deserialize = false, serialize = false)
    public int spanSize;

    /**
     * Stays NORMAL until setItemTypes is called, and getColumnListType returns this value.
     */
    @Expose(deserialize = false, serialize = false)
    public ColumnListType itemTypes = ColumnListType.NORMAL;

    public void setIsNeedDivider(boolean isNeedDivider) {
        this.isNeedDivider = isNeedDivider;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    public void setItemTypes(ColumnListType itemTypes) {
        this.itemTypes = itemTypes;
    }

    @Override
    public ColumnListType getColumnListType() {
        return itemTypes;
    }
}
