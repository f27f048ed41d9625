/*
 * Gets a result code together with the info of one receiver.
 */
package com.hpplay.sdk.source.browse.api;

public interface IParceResultListener {
    void onParceResult(int resultCode, LelinkServiceInfo info);
}
