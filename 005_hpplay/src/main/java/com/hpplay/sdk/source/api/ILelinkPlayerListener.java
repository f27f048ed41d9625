/*
 * Playback events for a cast: LelinkSourceSDK calls onStart after connecting, onError(-1, 0) when
 * connecting fails, and onStop when stopPlay ends a session.
 */
package com.hpplay.sdk.source.api;

public interface ILelinkPlayerListener {
    void onStart();

    void onPause();

    void onStop();

    void onLoading();

    void onSeekComplete(int position);

    void onPositionUpdate(long duration, long position);

    void onCompletion();

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVolumeChanged(float percent);
}
