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

    @NonNull
    @SerializedName("cid")
    public String cid;
    @SerializedName("name")
    public String name;
    @SerializedName("short_name")
    public String shortName;
    @SerializedName("view_type")
    public String viewType;
    @SerializedName("link")
    public String link;
    @SerializedName("is_hot")
    public int isHot;
    @SerializedName("show_list_type")
    public ColumnListType showListType = ColumnListType.TYPE_H;

    @SerializedName("bg_images")
    public ColumnImage bgImages;

    /**
     * Leaves showListType at TYPE_H and the other fields unset.
     */
    public Column(@NotNull String cid, String name, String viewType) {
        this.cid = cid;
        this.name = name;
        this.viewType = viewType;
    }

}
