package com.nornezo.sdk.model.entity.column;

import com.google.gson.annotations.SerializedName;
import com.nornezo.sdk.model.entity.BaseEntity;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;

/**
 * Gson builds this through the no-args constructor, so field defaults such as showListType =
 * TYPE_H stay when a key is absent.
 */
@Getter
@NoArgsConstructor
@ToString
@EqualsAndHashCode(callSuper = true)
public class Column extends BaseEntity {
    /**
     * 	栏目id 	100-2234
     */
    @Setter
    @NonNull
    @SerializedName("cid")
    public String cid;

    /**
     * 	栏目名
     */
    @Setter
    @SerializedName("name")
    public String name;


    public Column(String cid, String name, String viewType) {
        this.cid = cid;
        this.name = name;
        this.viewType = viewType;
    }

    /**
     * 	栏目简称
     */
    @SerializedName("short_name")
    public String shortName;
    /**
     * 	栏目类型 	video/column/sub_column/special
     */
    @SerializedName("view_type")
    public String viewType;
    /**
     * 	栏目链接 	http://...
     */
    @SerializedName("link")
    public String link;
    /**
     * 	是否热点栏目 	1:是 0：否
     */
    @SerializedName("is_hot")
    public int isHot;


    /**
     * 	列表图 0:横图,1:竖图,2：细竖图,3：NORMAL,4：NORMAL_1,5：AD,6：TITLE,7：SAD,8：BAD
     * ,9:BIGIMG,10:CHANGE
     */
    @Setter
    @SerializedName("show_list_type")
    public ColumnListType showListType = ColumnListType.TYPE_H;
    /**
     * 	背景图
     */
    @SerializedName("bg_images")
    public ColumnImage bgImages;
}
