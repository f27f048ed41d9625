/*
 * Enumerates the layouts of items in a column list, pairing each with an integer code that runs
 * from 0 to 11 in declaration order.
 */
package com.nornezo.sdk.model.entity.column;

public enum ColumnListType {

    /**
     * 横图
     */
    TYPE_H(0),
    /**
     * 竖图
     */
    TYPE_V(1),
    /**
     * 细竖图
     */
    TYPE_L(2),
    /**
     * 普通小图
     */
    NORMAL(3),
    /**
     * 普通大图
     */
    NORMAL_1(4),
    /**
     * 广告
     */
    AD(5),
    /**
     * 普通标题分组
     */
    TITLE(6),
    /**
     * 小广告
     */
    SAD(7),
    /**
     * 大广告
     */
    BAD(8),
    /**
     * 大图展示
     */
    BIGIMG(9),
    /**
     * 换一换
     */
    CHANGE(10),
    /**
     * 频道栏目
     */
    CHANNEL(11);

    /**
     * Integer code, public so callers may read it directly instead of through getValue.
     */
    public int value;

    ColumnListType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
