package com.hpplay.sdk.source.common.utils;

import android.text.TextUtils;

import com.hpplay.sdk.source.browse.data.BrowseInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HapplayUtils {
    /** Receiver app package name to manufacturer, filled from the cloud's configuration. */
    public static Map<String, String> mfMap = new ConcurrentHashMap<>();

    /** True when old already stands for neu: same type and the same uid, or the same name and IP. */
    public static boolean isContainsNewInfo(BrowseInfo old, BrowseInfo neu) {
        if (old == null || neu == null || old.getType() != neu.getType()) {
            return false;
        }
        if (!TextUtils.isEmpty(old.getUid()) && !TextUtils.isEmpty(neu.getUid())) {
            return TextUtils.equals(old.getUid(), neu.getUid());
        }
        return TextUtils.equals(old.getName(), neu.getName()) && TextUtils.equals(old.getIp(), neu.getIp());
    }
}
