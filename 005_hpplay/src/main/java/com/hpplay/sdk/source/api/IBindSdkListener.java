/*
 * Receives the result of LelinkSourceSDK.bindSdk, which passes true on every call.
 */
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
