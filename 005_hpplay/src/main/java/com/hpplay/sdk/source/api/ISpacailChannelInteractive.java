package com.hpplay.sdk.source.api;

import java.io.OutputStream;

/** The mirror session's audio channel: takes PCM and sends it to the receiver. */
public interface ISpacailChannelInteractive {
    void updatePCMData(int sampleRate, int channelCount, int format, byte[] buffer, int offsetInBytes, int sizeInBytes);

    void setServerInfo(String host, int port);

    void audioPause();

    void audioResume();

    void setChannel(OutputStream stream);

    void setStateListener(AudioStateListener listener);

    void startTask();

    void stopTask();
}
