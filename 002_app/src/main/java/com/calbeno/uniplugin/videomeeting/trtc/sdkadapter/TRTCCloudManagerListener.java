/*
 * Receives every room report that TRTCCloudManager forwards from its cloud listener, with the
 * cloud's arguments passed through unchanged. By the time onRemoteUserEnterRoom arrives, the user
 * is already listed in RemoteUserConfigHelper.
 */
package com.calbeno.uniplugin.videomeeting.trtc.sdkadapter;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * What the cloud reports about the room, handed on by {@link TRTCCloudManager} on the main thread.
 */
public interface TRTCCloudManagerListener {
    /** result: the time entering took in milliseconds, or a negative error code. */
    void onEnterRoom(long result);

    void onExitRoom(int reason);

    void onError(int errorCode, String errorMsg, Bundle extraInfo);

    void onConnectOtherRoom(String userId, int errCode, String errMsg);

    void onDisConnectOtherRoom(int errorCode, String errorMsg);

    void onRemoteUserEnterRoom(String userId);

    void onRemoteUserLeaveRoom(String userId, int reason);

    void onUserVideoAvailable(String userId, boolean available);

    void onUserSubStreamAvailable(String userId, boolean available);

    void onUserAudioAvailable(String userId, boolean available);

    /**
     * streamType uses the cloud's stream type constants, the same ones TRTCRemoteUserManager
     * compares with TRTC_VIDEO_STREAM_TYPE_SUB.
     */
    void onFirstVideoFrame(String userId, int streamType, int width, int height);

    void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality);

    /**
     * Only arrives once enterRoom has enabled volume evaluation, at the 300 ms interval set there.
     */
    void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);

    void onStatistics(TRTCStatistics statistics);

    void onAudioEffectFinished(int effectId, int code);

    void onRecvSEIMsg(String userId, byte[] message);

    void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message);
}
