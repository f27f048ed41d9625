/*
 * Creates one shared instance lazily on the first getInstance call. That instance holds a single
 * VideoConfig and a single AudioConfig, and the getters return those same objects, so a change
 * made through one caller is seen by every other.
 */
package com.calbeno.uniplugin.videomeeting.trtc.sdkadapter;

import com.calbeno.uniplugin.videomeeting.trtc.sdkadapter.feature.AudioConfig;
import com.calbeno.uniplugin.videomeeting.trtc.sdkadapter.feature.VideoConfig;

/**
 * The process-wide camera and microphone settings of the meeting screen.
 */
public class ConfigHelper {
    private static ConfigHelper sInstance;

    private final VideoConfig mVideoConfig = new VideoConfig();
    private final AudioConfig mAudioConfig = new AudioConfig();

    public static synchronized ConfigHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ConfigHelper();
        }
        return sInstance;
    }

    public VideoConfig getVideoConfig() {
        return mVideoConfig;
    }

    public AudioConfig getAudioConfig() {
        return mAudioConfig;
    }
}
