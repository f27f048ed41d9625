/*
 * Callbacks an audio channel uses when its encoder starts and exits.
 */
package com.hpplay.sdk.source.api;

public interface AudioStateListener {
    void onStartEncoder();

    void onAudioEncoderExit();
}
