package com.nornezo.sdk.model.entity;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Envelope of every content API answer: {"code":200,"msg":"","datas":...,"page":{"total":N}}.
 * code 200 is success (ApiObserver); page is present on paged lists only.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BaseResponse<T> extends BaseEntity {
    public int code;
    public String msg;
    public T datas;
    public Page page;

    public T getData() {
        return datas;
    }

    @Data
    @EqualsAndHashCode(callSuper = true)
    public static class Page extends BaseEntity {
        public int total; //条目总数
        public int index; //当前页
        public int limit; //每页条数
    }
}
