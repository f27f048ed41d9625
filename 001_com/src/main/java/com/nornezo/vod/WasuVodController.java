/*
 * Builds video-on-demand playback URLs through one shared controller: the caller's URL and ids go
 * to ToolUtil.getUrl, then channel and id parameters are appended and the result is reported to
 * analytics.
 */
package com.nornezo.vod;

import android.content.Context;
import android.text.TextUtils;

import com.nornezo.config.Constants;
import com.nornezo.cores.WasuSdk;
import com.nornezo.utils.AnalyticsUtil;
import com.nornezo.utils.StringUtil;
import com.nornezo.utils.ToolUtil;

public class WasuVodController {

    public static WasuVodController instance;
    public Context context;
    public AnalyticsUtil analytics;

    public enum VODFORMAT {MP4,M3U8}

    /**
     * Only the first caller's context is kept; later contexts are ignored.
     */
    public static synchronized WasuVodController getInstance(Context context) {
        if (instance == null) {
            instance = new WasuVodController(context);
        }
        return instance;
    }

    public WasuVodController(Context context) {
        this.context = context;
        analytics = new AnalyticsUtil();
    }

    public void checkUpdate() {
        // Loads the native library before the key check runs.
        WasuSdk.loadLibrary();
        if (ToolUtil.isUpdateKey(context))
            analytics.fetchSafeKey(context);
    }

    public String getVodUrl(String url, String cid, String vid, String cdata,VODFORMAT format) {
        return buildVodUrl(url, cid, vid, cdata, null, format);
    }

    public String buildVodUrl(String url, String cid, String vid, String cdata, String pid, VODFORMAT format) {
        // A null or empty URL returns "" without calling the helper or analytics.
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // Null ids become "", so the URL reads "cid=" rather than "cid=null".
        cid = StringUtil.isEmpty(cid) ? "" : cid;
        vid = StringUtil.isEmpty(vid) ? "" : vid;
        cdata = StringUtil.isEmpty(cdata) ? "" : cdata;

        url = ToolUtil.getUrl(context, cid, vid, cdata, url, pid, format,false);

        // Parameters and stats happen only for a non-empty helper result; null is returned
        // unchanged.
        if (url != null && url.length() > 0) {
            url += "&src=" + Constants.CHANNEL_NAME;
            url += "&cid=" + cid;
            url += "&vid=" + vid;
            url += "&WS00002=" + Constants.CHANNEL_CODE;
            url += "&em=3";
            // Stats receive the final URL, e.g. ending "&cid=c1&vid=v9&WS00002=…&em=3".
            analytics.sendStats(context, vid, cdata, url);
        }

        return url;
    }



}
