/*
 * Wraps one TRTCCloud for a single room. The constructor fixes the room parameters and scene,
 * initTRTCManager records the capture, volume and camera choices and installs the cloud listener,
 * and enterRoom then joins. Local camera and microphone calls go to the cloud, and mute changes
 * are echoed to the IView. Every cloud report passes through mCloudListener to the
 * TRTCCloudManagerListener; that listener may be null, so events are dropped until setTRTCListener
 * is called and after destroy.
 */
package com.calbeno.uniplugin.videomeeting.trtc.sdkadapter;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.calbeno.uniplugin.videomeeting.trtc.sdkadapter.remoteuser.RemoteUserConfig;
import com.calbeno.uniplugin.videomeeting.trtc.sdkadapter.remoteuser.RemoteUserConfigHelper;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

/**
 * Drives the TRTC cloud for one room: enters and leaves it with the given parameters, runs the
 * local camera and microphone, and hands what the cloud reports on to the listener. Remote users
 * are counted in {@link RemoteUserConfigHelper} from the moment they enter.
 */
public class TRTCCloudManager {
    /** How often the cloud reports voice volumes, in milliseconds. */
    private static final int VOLUME_EVALUATION_INTERVAL = 300;

    private final TRTCCloud mTRTCCloud;
    private final TRTCCloudDef.TRTCParams mTRTCParams;
    private final int mAppScene;
    /**
     * Kept across calls: each setVideoResolutionMode changes only the resolution mode and resends
     * the whole object, so its other fields keep whatever it already holds.
     */
    private final TRTCCloudDef.TRTCVideoEncParam mEncParam = new TRTCCloudDef.TRTCVideoEncParam();
    private IView mIView;
    private TRTCCloudManagerListener mTRTCListener;
    private TXCloudVideoView mLocalPreviewView;
    private boolean mIsCustomCapture;
    private boolean mIsAudioVolumeEvaluation;
    /**
     * Overwritten by initTRTCManager; after that only switchCamera changes it.
     */
    private boolean mIsFrontCamera = true;

    public TRTCCloudManager(TRTCCloud trtcCloud, TRTCCloudDef.TRTCParams trtcParams, int appScene) {
        mTRTCCloud = trtcCloud;
        mTRTCParams = trtcParams;
        mAppScene = appScene;
    }

    public void setViewListener(IView view) {
        mIView = view;
    }

    public void setTRTCListener(TRTCCloudManagerListener listener) {
        mTRTCListener = listener;
    }

    /**
     * @param isCustomCapture         the app feeds the video itself, so the camera is not opened
     * @param isAudioVolumeEvaluation the cloud reports voice volumes, shown on the tiles
     * @param isFrontCamera           the preview starts with the front camera
     */
    public void initTRTCManager(boolean isCustomCapture, boolean isAudioVolumeEvaluation, boolean isFrontCamera) {
        mIsCustomCapture = isCustomCapture;
        mIsAudioVolumeEvaluation = isAudioVolumeEvaluation;
        mIsFrontCamera = isFrontCamera;
        // Installs the forwarding listener; without this call no cloud report reaches
        // mTRTCListener, so it belongs before enterRoom.
        mTRTCCloud.setListener(mCloudListener);
    }

    public void enableAEC(boolean enable) {
        callAudioAPI("enableAudioAEC", enable);
    }

    public void enableANS(boolean enable) {
        callAudioAPI("enableAudioANS", enable);
    }

    private void callAudioAPI(String api, boolean enable) {
        // Builds the JSON for the cloud's experimental call; for example enableAEC(true) sends
        // {"api":"enableAudioAEC","params":{"enable":1}}, and false sends enable 0.
        mTRTCCloud.callExperimentalAPI("{\"api\":\"" + api + "\",\"params\":{\"enable\":" + (enable ? 1 : 0) + "}}");
    }

    public void setVideoResolutionMode(int resolutionMode) {
        mEncParam.videoResolutionMode = resolutionMode;
        mTRTCCloud.setVideoEncoderParam(mEncParam);
    }

    public void enterRoom() {
        // Volume reports are switched on before joining, so they run from the start at one every
        // 300 ms; with the flag off nothing is enabled here.
        if (mIsAudioVolumeEvaluation) {
            mTRTCCloud.enableAudioVolumeEvaluation(VOLUME_EVALUATION_INTERVAL);
        }
        // The view is told in both cases, so it can show or hide the volume bars even when
        // evaluation is off.
        if (mIView != null) {
            mIView.onAudioVolumeEvaluationChange(mIsAudioVolumeEvaluation);
        }
        mTRTCCloud.enterRoom(mTRTCParams, mAppScene);
    }

    public void exitRoom() {
        mTRTCCloud.exitRoom();
    }

    public void setLocalPreviewView(TXCloudVideoView view) {
        mLocalPreviewView = view;
    }

    public void startLocalPreview() {
        // With custom capture the app supplies the frames and the camera stays closed. Otherwise
        // the camera chosen by mIsFrontCamera draws into the view given to setLocalPreviewView, so
        // that view must be set first.
        if (!mIsCustomCapture) {
            mTRTCCloud.startLocalPreview(mIsFrontCamera, mLocalPreviewView);
        }
    }

    public void stopLocalPreview() {
        mTRTCCloud.stopLocalPreview();
    }

    public boolean isFrontCamera() {
        return mIsFrontCamera;
    }

    public void switchCamera() {
        mTRTCCloud.switchCamera();
        // The flag is flipped here rather than read back from the cloud, so it matches the camera
        // only while every switch goes through this method.
        mIsFrontCamera = !mIsFrontCamera;
    }

    public void startLocalAudio() {
        mTRTCCloud.startLocalAudio();
    }

    public void stopLocalAudio() {
        mTRTCCloud.stopLocalAudio();
    }

    public void muteLocalVideo(boolean mute) {
        // The cloud is muted first and the view updated afterwards, so the screen reflects a call
        // already made; with no view, only the cloud changes.
        mTRTCCloud.muteLocalVideo(mute);
        if (mIView != null) {
            mIView.onMuteLocalVideo(mute);
        }
    }

    public void muteLocalAudio(boolean mute) {
        mTRTCCloud.muteLocalAudio(mute);
        if (mIView != null) {
            mIView.onMuteLocalAudio(mute);
        }
    }

    /** Stops handing reports on; the room is left with {@link #exitRoom()}. */
    public void destroy() {
        // Detaching from the cloud first stops new reports; clearing the two references then drops
        // the screen and the listener.
        mTRTCCloud.setListener(null);
        mIView = null;
        mTRTCListener = null;
    }

    /**
     * Each callback checks mTRTCListener for null, since it may be unset or cleared by destroy,
     * and forwards the arguments unchanged.
     */
    private final TRTCCloudListener mCloudListener = new TRTCCloudListener() {
        @Override
        public void onEnterRoom(long result) {
            if (mTRTCListener != null) {
                mTRTCListener.onEnterRoom(result);
            }
        }

        @Override
        public void onExitRoom(int reason) {
            if (mTRTCListener != null) {
                mTRTCListener.onExitRoom(reason);
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            if (mTRTCListener != null) {
                mTRTCListener.onError(errCode, errMsg, extraInfo);
            }
        }

        @Override
        public void onRemoteUserEnterRoom(String userId) {
            // The user is recorded before the listener is told, and even when no listener is set;
            // addRemoteUser skips an id already listed, so repeated enter reports still leave one
            // entry.
            RemoteUserConfigHelper.getInstance().addRemoteUser(new RemoteUserConfig(userId));
            if (mTRTCListener != null) {
                mTRTCListener.onRemoteUserEnterRoom(userId);
            }
        }

        @Override
        public void onRemoteUserLeaveRoom(String userId, int reason) {
            if (mTRTCListener != null) {
                mTRTCListener.onRemoteUserLeaveRoom(userId, reason);
            }
        }

        @Override
        public void onUserVideoAvailable(String userId, boolean available) {
            if (mTRTCListener != null) {
                mTRTCListener.onUserVideoAvailable(userId, available);
            }
        }

        @Override
        public void onUserSubStreamAvailable(String userId, boolean available) {
            if (mTRTCListener != null) {
                mTRTCListener.onUserSubStreamAvailable(userId, available);
            }
        }

        @Override
        public void onUserAudioAvailable(String userId, boolean available) {
            if (mTRTCListener != null) {
                mTRTCListener.onUserAudioAvailable(userId, available);
            }
        }

        @Override
        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
            if (mTRTCListener != null) {
                mTRTCListener.onFirstVideoFrame(userId, streamType, width, height);
            }
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            if (mTRTCListener != null) {
                mTRTCListener.onNetworkQuality(localQuality, remoteQuality);
            }
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            if (mTRTCListener != null) {
                mTRTCListener.onUserVoiceVolume(userVolumes, totalVolume);
            }
        }

        @Override
        public void onStatistics(TRTCStatistics statistics) {
            if (mTRTCListener != null) {
                mTRTCListener.onStatistics(statistics);
            }
        }

        @Override
        public void onConnectOtherRoom(String userId, int errCode, String errMsg) {
            if (mTRTCListener != null) {
                mTRTCListener.onConnectOtherRoom(userId, errCode, errMsg);
            }
        }

        @Override
        public void onDisConnectOtherRoom(int errCode, String errMsg) {
            if (mTRTCListener != null) {
                mTRTCListener.onDisConnectOtherRoom(errCode, errMsg);
            }
        }

        @Override
        public void onRecvSEIMsg(String userId, byte[] data) {
            if (mTRTCListener != null) {
                mTRTCListener.onRecvSEIMsg(userId, data);
            }
        }

        @Override
        public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {
            if (mTRTCListener != null) {
                mTRTCListener.onRecvCustomCmdMsg(userId, cmdID, seq, message);
            }
        }

        @Override
        public void onAudioEffectFinished(int effectId, int code) {
            if (mTRTCListener != null) {
                mTRTCListener.onAudioEffectFinished(effectId, code);
            }
        }
    };

    /** What the screen shows of the local user's own state. */
    public interface IView {
        /**
         * Called from enterRoom with whether volume reports were enabled.
         */
        void onAudioVolumeEvaluationChange(boolean isShowing);

        void onSnapshotRemoteView(Bitmap bitmap);

        /**
         * Called after the cloud call in muteLocalVideo with the new mute state; onMuteLocalAudio
         * does the same for muteLocalAudio.
         */
        void onMuteLocalVideo(boolean isMuting);

        void onMuteLocalAudio(boolean isMuting);
    }
}
