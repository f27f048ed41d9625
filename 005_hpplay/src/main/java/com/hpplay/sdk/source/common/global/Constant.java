/*
 * Shared compile-time constants: link-type codes, protocol version strings, media type codes,
 * message field keys, report creation types, version thresholds and connection and encryption mode
 * codes. Every field is public static final with a primitive or String value, so Java inlines each
 * value into the classes that use it, and changing one means recompiling those classes too.
 */
package com.hpplay.sdk.source.common.global;

/**
 * 功能：<br/>
 * 全局常量
 **/
public class Constant {

    public static final int LINK_TYPE_LELINK = 1;
    public static final int LINK_TYPE_DLNA = 3;
    public static final int LINK_TYPE_PUBLIC = 4;
    public static final int LINK_TYPE_NEW_LELINK = 5;
    /**
     * This value is negative and far from the positive link codes 1, 3, 4 and 5, so it cannot
     * collide with any of them.
     */
    public static final int LINK_TYPE_NONE = -2500;

    /**
     * 授权协议版本号
     */
    public static final String AUTH_PROTOCOL_VER = "3.1";

    public static final String AD_PROTOCOL_VER = "3.0";

    /**
     * 上报协议版本号
     */
    public static final String DATAREPORT_PROTOCOL_VER = "2.1";

    /**
     * 第三方监测上报接口版本号
     */
    public static final String VER_3RD_MONITOR_PROTOCOL = "1.0";

    /**
     * 二维码解析接口版本号
     */
    public static final String QRCODE_PARESER_PROTOCOL = "2.0";

    /**
     * 算法密钥
     */
    public static final String KEY_CT = "CT_KEY_PLACEHOLDER";

    /**
     * 音频
     */
    public static final int MIME_TYPE_AUDIO = 101;

    /**
     * 视频
     */
    public static final int MIME_TYPE_VIDEO = 102;

    /**
     * 图片
     */
    public static final int MIME_TYPE_PICTURE = 103;

    /**
     * This continues the media code sequence 101 to 104, so each media kind has a distinct int.
     */
    public static final int MIME_TYPE_PPT = 104;
    /*protocol messge*/
    public static final String KEY_STATUS = "status";
    /**
     * These three strings name fields of a protocol message, next to the status key above.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_MSG = "msg";
    public static final String VALUE_SUCCESS = "success";

    public static final int CONNECT_TYPE_TCP = 0;
    public static final int CONNECT_TYPE_HTTP = 1;

    public static final int AUTH_ERROR = -1;
    public static final int AUTH_SUCCESS = 1;

    /**
     * 创建投屏二维码上报的数据类型
     */
    public static final int CREATE_TYPE_BROADCAST = 1; // 桌面广播投屏
    /**
     * The creation types run from 1 to 6 with no gaps or repeats.
     */
    public static final int CREATE_TYPE_QRCODE = 2; // 二维码投屏
    public static final int CREATE_TYPE_LOCAL_CACHE = 3; // 本地缓存二维码
    public static final int CREATE_TYPE_REMOTE_CACHE = 4; // 云端缓存二维码
    public static final int CREATE_TYPE_PIN_CODE = 5;// 投屏码
    public static final int CREATE_TYPE_CONFERENCE = 6;// 会议

    public static final String KEY_SESSION_ID = "key_session_id";
    /**
     * SDK日志
     */
    public static final String DEBUG_FILE_NAME = "vendor_debug";
    /*Receiver支持版本号*/
    public final static String SUPPORT_LOW_RECEIVER_APK_VERSION_NUM = "5.0";
    /**
     * Receiver 3.x 版本前缀
     */
    public final static String SUPPORT_LOW_RECEIVER_APK_VERSION_NUM_1 = "3.";
    public final static String SUPPORT_NEW_LELINK_PROTOCOL_VERSION_NUM = "5.5";
    public static final String SUPPORT_HAISENSE_VERSION_NUM = "5.3.2.9";
    public static final String SUPPORT_DANGBEI_APP_VERSION_NUM1 = "5.0.1.6";
    public static final String SUPPORT_DANGBEI_APP_VERSION_NUM2 = "5.2.1.1";
    /**
     * Being a char, this holds one character, so it can only be compared with a single character
     * and not with a whole version string.
     */
    public static final char PHOENIX_START_VERSION_NUM = '6';
    public static final String NEW_LELINK_TEST_VV = "1";
    public static final String NEW_LELINK_VV = "2";
    public static final String SOURCE_TYPE_ANDROID = "100";
    /**
     * The connection and encryption groups both use the strings "0", "1" and "2", so a bare value
     * does not show which group it belongs to.
     */
    public static final String CONNCTION_NORMAL = "0";
    public static final String CONNCTION_ENCRYPT_ED25519 = "1";
    public static final String CONNCTION_ENCRYPT_SCREENCODE = "2";
    public static final String ENCRYPT_NORMAL = "0";
    public static final String ENCRYPT_FIXED_CODE = "1";
    public static final String ENCRYPT_RANDOM_CODE = "2";
    /**
     * The text ends in a colon with no trailing space.
     */
    public static final String CONTENT_LENGTH = "Content-Length:";
    public static final String KEY_IS_SYSTEM_APP = "is_system_app";
    /**
     * Both values end in an underscore, so they work as prefixes that other text is appended to.
     */
    public static final String SIGN_OAID = "oaid_";
    public static final String KEY_MAC = "mac_";
}
