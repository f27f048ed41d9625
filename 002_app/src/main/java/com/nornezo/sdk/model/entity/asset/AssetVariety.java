package com.nornezo.sdk.model.entity.asset;

import com.google.gson.annotations.SerializedName;
import com.nornezo.sdk.model.entity.BaseEntity;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class AssetVariety extends BaseEntity implements Comparable<AssetVariety> {
    @SerializedName("sort_name")
    public String sortName; //名称
    @SerializedName("sort_data")
    public List<AssetItem> sortData;

    /**
     * Compares sort names as integers after removing dashes, so "2019-05" becomes 201905. A null
     * or non-numeric name on either side returns 0, and such entries count as equal.
     */
    @Override
    public int compareTo(AssetVariety itemSeries) {
        int index = 0;
        try {
            index = Integer.valueOf(this.sortName.replace("-", "")) - Integer.valueOf(itemSeries.getSortName().replace("-", ""));
        } catch (Exception e) {

        }
        return index;
    }
}
