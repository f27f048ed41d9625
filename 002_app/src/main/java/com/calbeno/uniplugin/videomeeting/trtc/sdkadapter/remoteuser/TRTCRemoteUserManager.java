package com.calbeno.uniplugin.videomeeting.trtc.sdkadapter.remoteuser;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

/**
 * Shows the remote users' pictures: hands the cloud the view each stream is drawn into, and
 * forgets a user that left.
 */
public class TRTCRemoteUserManager {
    private final TRTCCloud mTRTCCloud;
    private final boolean mIsCustomRender;
    private IView mIView;

    /**
     * @param isCustomRender the app draws the remote frames itself, so the cloud gets no views
     */
    public TRTCRemoteUserManager(TRTCCloud trtcCloud, IView view, boolean isCustomRender) {
        mTRTCCloud = trtcCloud;
        mIView = view;
        mIsCustomRender = isCustomRender;
    }

    /** Draws the user's stream into view; with no view given, the screen is asked for one. */
    public void remoteUserVideoAvailable(String userId, int streamType, TXCloudVideoView view) {
        RemoteUserConfigHelper.getInstance().addRemoteUser(new RemoteUserConfig(userId));
        if (view == null && mIView != null) {
            view = mIView.getRemoteUserViewById(userId, streamType);
        }
        if (mIsCustomRender || view == null) {
            return;
        }
        if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
            mTRTCCloud.startRemoteSubStreamView(userId, view);
        } else {
            mTRTCCloud.startRemoteView(userId, view);
        }
    }

    public void remoteUserVideoUnavailable(String userId, int streamType) {
        if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
            mTRTCCloud.stopRemoteSubStreamView(userId);
        } else {
            mTRTCCloud.stopRemoteView(userId);
        }
    }

    public void setRemoteFillMode(String userId, int fillMode, boolean isMainStream) {
        if (isMainStream) {
            mTRTCCloud.setRemoteViewFillMode(userId, fillMode);
        } else {
            mTRTCCloud.setRemoteSubStreamViewFillMode(userId, fillMode);
        }
    }

    /** Stops both of the user's streams and drops it from the room's list. */
    public void removeRemoteUser(String userId) {
        mTRTCCloud.stopRemoteView(userId);
        mTRTCCloud.stopRemoteSubStreamView(userId);
        RemoteUserConfigHelper.getInstance().removeRemoteUser(userId);
    }

    public void destroy() {
        mIView = null;
    }

    /** The screen that holds the remote users' views. */
    public interface IView {
        TXCloudVideoView getRemoteUserViewById(String userId, int streamType);

        void onRemoteViewStatusUpdate(String userId, boolean isPlaying);
    }
}
