package com.nornezo.utils;

import android.content.Context;
import android.net.Uri;

import com.nornezo.vod.WasuVodController;

/**
 * Play-address helpers of the vod controller.
 */
public final class ToolUtil {
    /** Preferences where the safe key would be kept once the key service has issued one. */
    private static final String PREFS = "wasu_sdk_key";
    private static final String KEY_SAFE_KEY = "safe_key";

    private ToolUtil() {
    }

    /** True while no safe key is held, so a new one has to be fetched. */
    public static boolean isUpdateKey(Context context) {
        return StringUtil.isEmpty(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SAFE_KEY, null));
    }

    /**
     * Turns a vod address into the play address of the asked format: the query gets the format,
     * then cdata and pid when they are given. The caller appends its own parameters with "&".
     * With encode the cdata and pid values are URL-encoded.
     */
    public static String getUrl(Context context, String cid, String vid, String cdata, String url, String pid,
                                WasuVodController.VODFORMAT format, boolean encode) {
        StringBuilder link = new StringBuilder(url);
        link.append(url.indexOf('?') < 0 ? '?' : '&');
        link.append("format=").append(format.name().toLowerCase());
        if (!StringUtil.isEmpty(cdata)) {
            link.append("&cdata=").append(encode ? Uri.encode(cdata) : cdata);
        }
        if (!StringUtil.isEmpty(pid)) {
            link.append("&pid=").append(encode ? Uri.encode(pid) : pid);
        }
        return link.toString();
    }
}
