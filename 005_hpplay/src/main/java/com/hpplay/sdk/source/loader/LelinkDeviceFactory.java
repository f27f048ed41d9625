/*
 * Hands each caller a newly constructed device manager instance.
 */
package com.hpplay.sdk.source.loader;

import android.content.Context;

import com.hpplay.sdk.source.browse.device.DeviceManagerImpl;

public class LelinkDeviceFactory {

    public static DeviceManagerImpl createDeviceManager(Context context) {
        return new DeviceManagerImpl();
    }
}
