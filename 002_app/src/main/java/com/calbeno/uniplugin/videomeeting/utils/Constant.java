/*
 * Shared constants: string keys for fields such as data, code, message, SDK credentials, room,
 * role and call settings, plus numeric values for the success status, roles, call types, beauty
 * styles, frame rate and video bitrates.
 */
package com.calbeno.uniplugin.videomeeting.utils;

public class Constant {
    public static final String DATA = "data";
    public static final String CODE = "code";
    public static final String MSG = "msg";
    public static final String SUCCESS = "成功";
    /**
     * Numeric success status, paired by name with the CODE key and the SUCCESS text.
     */
    public static final int CODE_SUCCESS = 200;

    public static final int ROLE_ANCHOR = 1; // 角色-主播
    public static final int ROLE_AUDIENCE = 2; // 角色-观众
    /**
     * Frame rate plus one bitrate for calls and one per live tier, where each LIVE_ name gives the
     * tier's width and height.
     */
    public static final int VIDEO_FPS = 15;
    public static final int RTC_VIDEO_BITRATE = 550;
    public static final int LIVE_270_480_VIDEO_BITRATE = 400;
    public static final int LIVE_360_640_VIDEO_BITRATE = 900;
    public static final int LIVE_540_960_VIDEO_BITRATE = 1200;
    public static final int LIVE_720_1280_VIDEO_BITRATE = 1500;
    public static final int BEAUTY_STYLE_SMOOTH = 0;
    public static final int BEAUTY_STYLE_NATURE = 1;

    public static final String RESPONSE = "response";
    public static final String APP_ID = "sdkAppId";
    public static final String USER_ID = "userId";
    public static final String USER_SIG = "userSig";
    public static final String AUDIO = "audio";
    public static final String MASTER = "master";
    public static final String CALL_TYPE = "callType";
    /**
     * Values stored under the CALL_TYPE key, telling a video call apart from a video meeting.
     */
    public static final int CALL_TYPE_VIDEO_CALL = 1;
    public static final int CALL_TYPE_VIDEO_MEETING = 2;
    public static final String ROOM_ID = "roomId";
    public static final String ROLE = "role";


    /**
     * Keys for meeting control data: its time window and the creating user.
     */
    public static final String CONTROL_CONFIG = "controlConfig";
    public static final String START_TIME = "startTime";
    public static final String END_TIME = "endTime";
    public static final String CREATE_USER_ID = "createUserId";
}
