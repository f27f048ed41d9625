package com.taobao.weex.ui.action;

/**
 * Stand-in for the uni-app (Weex) host: what a page says of a component it places.
 */
public class BasicComponentData {
    public final String ref;
    public final String type;

    public BasicComponentData(String ref, String type) {
        this.ref = ref;
        this.type = type;
    }
}
