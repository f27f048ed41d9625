/*
 * Offers two reachability probes: a direct TCP connect, and a cloud query that posts uids as JSON.
 * Both use a 2000 ms timeout and catch every exception, so a failure becomes false or null.
 */
package com.hpplay.sdk.source.common.utils;

import com.hpplay.sdk.source.browse.data.BrowseInfo;
import com.hpplay.sdk.source.log.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

/** Checks whether receivers are still reachable. */
public class KeepAliveUtitls {
    private static final String TAG = "KeepAliveUtitls";
    private static final int TIMEOUT = 2000;

    /** True when the receiver accepts a TCP connection on its port. */
    public static boolean tcpCheckTvState(String name, String ip, int port) {
        // try-with-resources closes the socket after both success and failure, so a probe leaves
        // no connection open.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), TIMEOUT);
            return true;
        } catch (Exception e) {
            Logger.info(TAG, "tcpCheckTvState " + name + " " + ip + ":" + port + " " + e);
            return false;
        }
    }

    /** POSTs the receivers' uids to the cloud's status address; returns its answer, or null. */
    public static String httpPostCheckTvState(String url, List<BrowseInfo> infos) {
        try {
            JSONArray uids = new JSONArray();
            for (BrowseInfo info : infos) {
                uids.put(info.getUid());
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                // The body is {"uids":[...]} in UTF-8; because doOutput is true, HttpURLConnection
                // sends it as a POST.
                out.write(new JSONObject().put("uids", uids).toString().getBytes("UTF-8"));
            }
            // The \A delimiter makes next() return the whole body at once. An empty body gives ""
            // rather than null, so null means failure. An HTTP error status throws from
            // getInputStream and also ends in null.
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                return scanner.hasNext() ? scanner.next() : "";
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            return null;
        }
    }
}
