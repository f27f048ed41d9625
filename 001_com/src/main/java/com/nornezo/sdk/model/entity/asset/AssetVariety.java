package com.nornezo.sdk.model.entity.asset;

import com.google.gson.annotations.SerializedName;
import com.nornezo.sdk.model.entity.BaseEntity;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AssetVariety extends BaseEntity implements Comparable<AssetVariety>{

    @SerializedName("sort_name")
    public String sortName; //名称

    @SerializedName("sort_data")
    public List<AssetItem> sortData;


    /**
     * Hyphens are removed before parsing, so "1-2" and "3" compare as 12 - 3 = 9, which sorts
     * "1-2" after "3".
     * Compares sort names as integers after removing dashes, so "2019-05" becomes 201905. A null
     * or non-numeric name on either side returns 0, and such entries count as equal.
     */
    @Override
    public int compareTo(AssetVariety o) {
        // Stays 0 when either name fails to parse, so such elements count as equal.
        int result = 0;
        //判断是不是integer,是才比较
        try {
            result = Integer.valueOf(getSortName().replace("-","")) - Integer.valueOf(o.getSortName().replace("-",""));
        }catch (Exception e){

        }
        return result;
    }
}
