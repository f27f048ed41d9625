/*
 * Holds the string key names as interface fields, which Java makes implicitly public static final,
 * so every class that uses a key shares one spelling.
 */
package com.hpplay.sdk.source.common.global;

public interface PreferenceKey {

    String KEY_LOGOIN_PARAMS = "key_login_params";
    String KEY_LOGOIN_PARAMS_TIME = "key_login_params_time";
    String KEY_SDK_VERIFY_SUCCESSFUL = "sdk_verify_successful";
    String KEY_SDK_VERIFY = "sdk_verify";
    String KEY_SERVER_UID = "server_uid";
    String KEY_SERVER_HID = "server_hid";
    String KEY_REPEAT_INFO = "repeat_info";
    String KEY_LOCAL_SERVICE_CONFIG = "key_local_service_config";
}
