package com.taobao.weex.bridge;

/**
 * Stand-in for the uni-app (Weex) host: a script callback handed to a plug-in method.
 */
public interface JSCallback {
    /** Answers the script once; the callback is then spent. */
    void invoke(Object data);

    /** Answers the script and keeps the callback for later answers. */
    void invokeAndKeepAlive(Object data);
}
