package com.hpplay.common.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

public class NetworkUtil {

    /** The Wi-Fi networks of the last scan, or null when Wi-Fi can't be read. */
    public static List<ScanResult> getWifiScanResults(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifiManager.getScanResults();
        } catch (Exception e) {
            return null;
        }
    }
}
