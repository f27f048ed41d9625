package com.yanzhenjie.permission;

/**
 * Stand-in for the AndPermission library (its 2.x API is not served by Maven Central): what to do
 * with the outcome of a permission request.
 */
public interface Action<T> {
    void onAction(T data);
}
