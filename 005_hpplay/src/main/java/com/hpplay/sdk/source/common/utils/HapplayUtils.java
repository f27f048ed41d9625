package com.hpplay.sdk.source.common.utils;

import android.text.TextUtils;

import com.hpplay.sdk.source.browse.data.BrowseInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HapplayUtils {
    /** Receiver app package name to manufacturer, filled from the cloud's configuration. */
    public static Map<String, String> mfMap = new ConcurrentHashMap<>();

    /** True when old already stands for newInfo: same type and the same uid, or the same name and IP. */
    public static boolean isContainsNewInfo(BrowseInfo old, BrowseInfo newInfo) {
        if (old == null || newInfo == null || old.getType() != newInfo.getType()) {
            return false;
        }
        if (!TextUtils.isEmpty(old.getUid()) && !TextUtils.isEmpty(newInfo.getUid())) {
            return TextUtils.equals(old.getUid(), newInfo.getUid());
        }
        return TextUtils.equals(old.getName(), newInfo.getName()) && TextUtils.equals(old.getIp(), newInfo.getIp());
    }
}
