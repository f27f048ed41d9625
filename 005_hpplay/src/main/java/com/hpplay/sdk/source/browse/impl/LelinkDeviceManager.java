/*
 * Process-wide wrapper that forwards calls to a DeviceManagerImpl created by LelinkDeviceFactory,
 * and only logs them while that inner manager is absent. The inner manager is created at most
 * once, by loadDeviceManager, and only after markAuthSuccess. Listener, sync, add and delete calls
 * made before that are dropped.
 */
package com.hpplay.sdk.source.browse.impl;

import android.content.Context;

import com.hpplay.sdk.source.browse.device.DeviceManagerImpl;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.loader.LelinkDeviceFactory;
import com.hpplay.sdk.source.util.Logger;

public class LelinkDeviceManager {
    private static final String TAG = "LelinkDeviceManager";
    private DeviceManagerImpl deviceManager;
    private boolean authSuccess;
    private static final String IMPL_CLASS_NAME = "com.hpplay.sdk.source.devicemgr.impl.LelinkDeviceManagerImpl";

    /**
     * The holder class creates the single instance lazily and thread-safely on the first
     * getInstance call, through class initialization.
     */
    private static class InstanceHolder {
        private static final LelinkDeviceManager INSTANCE = new LelinkDeviceManager();
    }

    public static synchronized LelinkDeviceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private LelinkDeviceManager() {
    }

    public void setListener(DeviceManagerImpl.SyncCallback listener) {
        if (null != deviceManager) {
            deviceManager.setSyncListener(listener);
        } else {
            Logger.debug(TAG, "setListener mLelinkDeviceManager is null");
        }
    }

    public void markAuthSuccess() {
        authSuccess = true;
    }

    /**
     * Leaves the inner manager and the auth flag as they are, so a later loadDeviceManager returns
     * early.
     */
    public void release() {
    }

    public void loadDeviceManager(Context context) {
        // After the first successful load, another context or later call changes nothing.
        if (null != deviceManager) {
            Logger.debug(TAG, "loadLelinkDeivceManager is initialized");
            return;
        }
        if (authSuccess) {
            deviceManager = LelinkDeviceFactory.createDeviceManager(context);
        } else {
            Logger.debug(TAG, "loadLelinkDeivceManager error:isAuthSuccess is false");
        }
    }

    public void syncDevices() {
        if (null != deviceManager) {
            Logger.debug(TAG, "syncDevices");
            deviceManager.syncDevices();
        } else {
            Logger.debug(TAG, "syncDevices mLelinkDeviceManager is null");
        }
    }

    public void addDevices(LelinkServiceInfo... infos) {
        if (null != deviceManager) {
            Logger.debug(TAG, "addDevices");
            deviceManager.addDevices(infos);
        } else {
            Logger.debug(TAG, "addDevices mLelinkDeviceManager is null");
        }
    }

    public void deleteDevices(LelinkServiceInfo... infos) {
        if (null != deviceManager) {
            Logger.debug(TAG, "deleteDevices");
            deviceManager.deleteDevices(infos);
        } else {
            Logger.debug(TAG, "deleteDevices mLelinkDeviceManager is null");
        }
    }


}
