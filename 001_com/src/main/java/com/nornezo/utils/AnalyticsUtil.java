package com.nornezo.utils;

import android.content.Context;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Play statistics and the safe key of the vod controller.
 */
public class AnalyticsUtil {

    /**
     * The safe key is issued only by the maker's key service, which is not part of this build:
     * the request is refused and no key is stored, so {@link ToolUtil#isUpdateKey} stays true.
     */
    public void fetchSafeKey(Context context) {
        Log.w("AnalyticsUtil", "safe key refused: no key service");
    }

    /** Reports a built play address as the "vod_url" event. */
    public void sendStats(Context context, String vid, String cdata, String url) {
        final Map<String, Object> params = new HashMap<>();
        params.put("vid", vid);
        params.put("cdata", cdata);
        params.put("url", url);
        MobclickAgent.onEventObject(context, "vod_url", params);
    }
}
