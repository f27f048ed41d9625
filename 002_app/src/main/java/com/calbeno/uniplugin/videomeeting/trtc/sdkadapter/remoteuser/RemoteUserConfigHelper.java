/*
 * Keeps one process-wide list of remote users, created on the first getInstance call.
 * addRemoteUser checks by id first, so each id appears once, and removal drops the matching entry.
 */
package com.calbeno.uniplugin.videomeeting.trtc.sdkadapter.remoteuser;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote users in the current room, one config each, in the order they entered.
 */
public class RemoteUserConfigHelper {
    private static RemoteUserConfigHelper sInstance;

    private final List<RemoteUserConfig> mRemoteUserConfigList = new ArrayList<>();

    public static synchronized RemoteUserConfigHelper getInstance() {
        if (sInstance == null) {
            sInstance = new RemoteUserConfigHelper();
        }
        return sInstance;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes show in every later lookup.
     */
    public List<RemoteUserConfig> getRemoteUserConfigList() {
        return mRemoteUserConfigList;
    }

    public RemoteUserConfig getRemoteUser(String userId) {
        // Linear scan by id; returns the first match, or null when the user is not listed.
        for (RemoteUserConfig config : mRemoteUserConfigList) {
            if (config.getUserId().equals(userId)) {
                return config;
            }
        }
        return null;
    }

    /** Adds the user unless already listed. */
    public void addRemoteUser(RemoteUserConfig config) {
        if (getRemoteUser(config.getUserId()) == null) {
            mRemoteUserConfigList.add(config);
        }
    }

    public void removeRemoteUser(String userId) {
        // Removing an unknown id leaves the list unchanged.
        RemoteUserConfig config = getRemoteUser(userId);
        if (config != null) {
            mRemoteUserConfigList.remove(config);
        }
    }

    public void clear() {
        mRemoteUserConfigList.clear();
    }
}
