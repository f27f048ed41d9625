package com.nornezo.sdk.model.entity.asset;

import java.util.Collections;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 影片详情: an asset with its credits, its episodes (series_datas) or variety groups
 * (variety_datas), its play addresses (vods) and the address of its related list.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class AssetDetail extends AssetItem {
    public String csubname; //副名称
    public String year;
    public String director;
    public String area;
    public String description;
    public String related; //相关推荐列表地址

    /**
     * Sorts the episodes in place by index; failures leave the order as it was.
     */
    public void sortSeriesDatas() {
        sortSeries();
    }

    /**
     * Sorts the variety groups in place by name; failures leave the order as it was.
     */
    public void sortVarietyDatas() {
        try {
            Collections.sort(varietyDatas);
        } catch (Exception e) {
        }
    }
}
