package com.hpplay.sdk.source.browse.device;

import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the casting cloud's device sync: there is no cloud account, so the remembered
 * devices live in this process only, keyed by uid, and a sync hands them back as they are.
 */
public class DeviceManagerImpl {
    public interface SyncCallback {
        void onSync(int type, List<LelinkServiceInfo> infos);

        void onAddDevice(LelinkServiceInfo... infos);
    }

    private final List<LelinkServiceInfo> devices = new ArrayList<>();
    private SyncCallback syncListener;

    public void setSyncListener(SyncCallback listener) {
        syncListener = listener;
    }

    public void syncDevices() {
        List<LelinkServiceInfo> copy;
        synchronized (devices) {
            copy = new ArrayList<>(devices);
        }
        if (syncListener != null) {
            syncListener.onSync(1, copy);
        }
    }

    public void addDevices(LelinkServiceInfo... infos) {
        deleteDevices(infos);
        synchronized (devices) {
            for (LelinkServiceInfo info : infos) {
                devices.add(info);
            }
        }
        if (syncListener != null) {
            syncListener.onAddDevice(infos);
        }
    }

    public void deleteDevices(LelinkServiceInfo... infos) {
        synchronized (devices) {
            for (LelinkServiceInfo info : infos) {
                for (int i = devices.size() - 1; i >= 0; i--) {
                    if (TextUtils.equals(devices.get(i).getUid(), info.getUid())) {
                        devices.remove(i);
                    }
                }
            }
        }
    }
}
