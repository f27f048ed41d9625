package com.taobao.weex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for the uni-app (Weex) host: marks a plug-in method that a page's script may call.
 * The host stand-in ({@link com.taobao.weex.WXSDKInstance#callMethod}) dispatches to it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JSMethod {
    /** Whether the host calls the method on the main thread. */
    boolean uiThread() default true;
}
