package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the TRTC real-time cloud SDK (a cloud service with a native media engine). It keeps
 * the state the app sets (room, local preview and microphone, which view shows which remote user)
 * and reports through its listener, on the main thread, what the cloud would: the room entered or
 * left, and the other users of the room with their streams. No media is captured, sent or drawn.
 * The other users are played by {@link #remoteUserEnter}, {@link #remoteUserVideo} and
 * {@link #remoteUserLeave}, as a test or a start example makes them.
 */
public class TRTCCloud {
    /** What the cloud answers to a room entry with missing parameters. */
    public static final int ERR_ENTER_ROOM_PARAM_NULL = -3316;

    private static TRTCCloud sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, Boolean> mRemoteVideo = new LinkedHashMap<>();
    private final Map<String, TXCloudVideoView> mRemoteViews = new LinkedHashMap<>();
    private TRTCCloudListener mListener;
    private TRTCCloudDef.TRTCParams mRoom;
    private TXCloudVideoView mLocalView;
    private boolean mLocalAudio;
    private boolean mLocalAudioMuted;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCloud();
        }
        return sInstance;
    }

    public static synchronized void destroySharedInstance() {
        if (sInstance != null) {
            sInstance.mListener = null;
            sInstance.mHandler.removeCallbacksAndMessages(null);
            sInstance = null;
        }
    }

    public void setListener(TRTCCloudListener listener) {
        mListener = listener;
    }

    public void enterRoom(final TRTCCloudDef.TRTCParams params, int scene) {
        final long start = SystemClock.elapsedRealtime();
        if (params == null || params.sdkAppId <= 0 || params.roomId <= 0
                || TextUtils.isEmpty(params.userId) || TextUtils.isEmpty(params.userSig)) {
            post(new Runnable() {
                @Override
                public void run() {
                    mListener.onEnterRoom(ERR_ENTER_ROOM_PARAM_NULL);
                }
            });
            return;
        }
        mRoom = params;
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onEnterRoom(SystemClock.elapsedRealtime() - start);
            }
        });
    }

    public void exitRoom() {
        if (mRoom == null) {
            return;
        }
        mRoom = null;
        mRemoteVideo.clear();
        mRemoteViews.clear();
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onExitRoom(0);
            }
        });
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        mLocalView = view;
    }

    public void stopLocalPreview() {
        mLocalView = null;
    }

    public void switchCamera() {
    }

    public void startLocalAudio() {
        mLocalAudio = true;
    }

    public void stopLocalAudio() {
        mLocalAudio = false;
    }

    public void muteLocalVideo(boolean mute) {
    }

    public void muteLocalAudio(boolean mute) {
        mLocalAudioMuted = mute;
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    /** Volumes would be reported every intervalMs; this stand-in captures no sound. */
    public void enableAudioVolumeEvaluation(int intervalMs) {
    }

    /** Settings of the native audio engine (echo cancelling, noise suppression): nothing to set here. */
    public void callExperimentalAPI(String jsonStr) {
    }

    public void startRemoteView(String userId, TXCloudVideoView view) {
        mRemoteViews.put(userId, view);
    }

    public void stopRemoteView(String userId) {
        mRemoteViews.remove(userId);
    }

    public void startRemoteSubStreamView(String userId, TXCloudVideoView view) {
    }

    public void stopRemoteSubStreamView(String userId) {
    }

    public void setRemoteViewFillMode(String userId, int mode) {
    }

    public void setRemoteSubStreamViewFillMode(String userId, int mode) {
    }

    /** The view that shows the local camera, or null while the preview is off. */
    public TXCloudVideoView getLocalPreviewView() {
        return mLocalView;
    }

    /** The view a remote user's camera is drawn into, or null. */
    public TXCloudVideoView getRemoteView(String userId) {
        return mRemoteViews.get(userId);
    }

    /** Whether the others in the room hear this user: local audio started and not muted. */
    public boolean isLocalAudioSent() {
        return mRoom != null && mLocalAudio && !mLocalAudioMuted;
    }

    /** Another user enters the room this user is in. */
    public void remoteUserEnter(final String userId) {
        if (mRoom == null || mRemoteVideo.containsKey(userId)) {
            return;
        }
        mRemoteVideo.put(userId, false);
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onRemoteUserEnterRoom(userId);
            }
        });
    }

    /** A user of the room turns the camera on or off. */
    public void remoteUserVideo(final String userId, final boolean available) {
        Boolean was = mRemoteVideo.get(userId);
        if (was == null || was == available) {
            return;
        }
        mRemoteVideo.put(userId, available);
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onUserVideoAvailable(userId, available);
            }
        });
    }

    /** A user leaves the room; a camera still on is reported off first. */
    public void remoteUserLeave(final String userId) {
        remoteUserVideo(userId, false);
        if (mRemoteVideo.remove(userId) == null) {
            return;
        }
        mRemoteViews.remove(userId);
        post(new Runnable() {
            @Override
            public void run() {
                mListener.onRemoteUserLeaveRoom(userId, 0);
            }
        });
    }

    private void post(final Runnable report) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    report.run();
                }
            }
        });
    }
}
