package com.calbeno.uniplugin.videomeeting.trtc.sdkadapter.feature;

import java.io.Serializable;

/**
 * The local camera's state: whether it captures, and whether its picture is sent to the room.
 */
public class VideoConfig implements Serializable {
    private boolean mEnableVideo = true;
    private boolean mPublishVideo = true;

    public boolean isEnableVideo() {
        return mEnableVideo;
    }

    public void setEnableVideo(boolean enableVideo) {
        this.mEnableVideo = enableVideo;
    }

    public boolean isPublishVideo() {
        return mPublishVideo;
    }

    public void setPublishVideo(boolean publishVideo) {
        this.mPublishVideo = publishVideo;
    }
}
