package com.hpplay.sdk.source.browse.impl;

import android.net.Uri;
import android.text.TextUtils;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.data.BrowseInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a receiver's QR code: a URL whose query names the receiver (u, name, ip, port and any
 * further attributes, kept as extras).
 */
class QrParser {

    interface QrParseCallback {
        void onParse(LelinkServiceInfo info);
    }

    /** Reports null when the code names no IP. */
    static void parse(String qrCode, QrParseCallback callback) {
        LelinkServiceInfo result = null;
        try {
            Uri uri = Uri.parse(qrCode);
            String ip = uri.getQueryParameter("ip");
            if (!TextUtils.isEmpty(ip)) {
                BrowseInfo info = new BrowseInfo(BrowserManager.BROWSE_TYPE_WIFI, 1);
                info.setIp(ip);
                info.setName(uri.getQueryParameter("name"));
                info.setUid(uri.getQueryParameter("u"));
                String port = uri.getQueryParameter("port");
                if (!TextUtils.isEmpty(port)) {
                    info.setPort(Integer.parseInt(port));
                }
                Map<String, String> extras = new HashMap<>();
                for (String key : uri.getQueryParameterNames()) {
                    extras.put(key, uri.getQueryParameter(key));
                }
                info.setExtras(extras);
                info.setOnline(true);
                result = new LelinkServiceInfo(info.getSourceType(), info);
            }
        } catch (Exception e) {
            result = null;
        }
        callback.onParse(result);
    }

    /** The device in the list that is the same receiver: same uid, or same name and IP. */
    static LelinkServiceInfo findExisting(LelinkServiceInfo info, List<LelinkServiceInfo> list) {
        for (LelinkServiceInfo item : list) {
            if ((!TextUtils.isEmpty(info.getUid()) && TextUtils.equals(info.getUid(), item.getUid()))
                    || (TextUtils.equals(info.getName(), item.getName()) && TextUtils.equals(info.getIp(), item.getIp()))) {
                return item;
            }
        }
        return null;
    }
}
