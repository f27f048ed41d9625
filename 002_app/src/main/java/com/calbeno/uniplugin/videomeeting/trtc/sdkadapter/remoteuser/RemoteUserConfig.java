/*
 * Holds one remote user's id, fixed at construction; RemoteUserConfigHelper finds and deduplicates
 * entries by comparing this id with equals.
 */
package com.calbeno.uniplugin.videomeeting.trtc.sdkadapter.remoteuser;

import java.io.Serializable;

/**
 * A remote user in the room.
 */
public class RemoteUserConfig implements Serializable {
    private final String mUserId;

    public RemoteUserConfig(String userId) {
        mUserId = userId;
    }

    public String getUserId() {
        return mUserId;
    }
}
