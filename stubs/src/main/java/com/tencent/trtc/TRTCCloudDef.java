package com.tencent.trtc;

/**
 * Stand-in for the TRTC SDK's constants and parameter types: only those the plug-in uses.
 */
public class TRTCCloudDef {
    public static final int TRTCRoleAnchor = 20;

    public static final int TRTC_APP_SCENE_VIDEOCALL = 0;

    public static final int TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE = 0;
    public static final int TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT = 1;

    public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
    public static final int TRTC_VIDEO_STREAM_TYPE_SUB = 2;

    public static final int TRTC_VIDEO_RENDER_MODE_FILL = 0;

    /** What a user enters a room with. */
    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public int role;
        public String privateMapKey;
        public String businessInfo;

        public TRTCParams(int sdkAppId, String userId, String userSig, int roomId, String privateMapKey, String businessInfo) {
            this.sdkAppId = sdkAppId;
            this.userId = userId;
            this.userSig = userSig;
            this.roomId = roomId;
            this.privateMapKey = privateMapKey;
            this.businessInfo = businessInfo;
        }
    }

    /** The encoder's settings. */
    public static class TRTCVideoEncParam {
        public int videoResolutionMode = TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
    }

    /** A user's network quality, as the cloud reports it. */
    public static class TRTCQuality {
        public String userId;
        public int quality;
    }

    /** A user's voice volume, as the cloud reports it. */
    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
