package com.nornezo.sdk.model.entity.column;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.nornezo.sdk.model.entity.BaseEntity;

import org.jetbrains.annotations.NotNull;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class Column extends BaseEntity{

    /**
     * 	栏目id 	100-2234
     */
    @NonNull
    @SerializedName("cid")
    public String cid;
    /**
     * 	栏目名
     */
    @SerializedName("name")
    public String name;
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
    @SerializedName("show_list_type")
    public ColumnListType showListType = ColumnListType.TYPE_H;
    /**
     * 	背景图
     */
    @SerializedName("bg_images")
    public ColumnImage bgImages;

    /**
     * Gson builds this through the no-args constructor, so field defaults such as showListType =
     * TYPE_H stay when a key is absent.
     * Leaves showListType at TYPE_H and the other fields unset.
     */
    public Column(@NotNull String cid, String name, String viewType) {
        this.cid = cid;
        this.name = name;
        this.viewType = viewType;
    }

}
