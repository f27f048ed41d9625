package com.calbeno.uniplugin.videomeeting.trtc.sdkadapter.feature;

import java.io.Serializable;

/**
 * The local microphone's state: whether the room hears it.
 */
public class AudioConfig implements Serializable {
    private boolean mEnableAudio = true;

    public boolean isEnableAudio() {
        return mEnableAudio;
    }

    public void setEnableAudio(boolean enableAudio) {
        this.mEnableAudio = enableAudio;
    }
}
