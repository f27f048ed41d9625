package com.hpplay.sdk.source;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.hpplay.sdk.source.common.global.PreferenceKey;
import com.hpplay.sdk.source.common.store.Preference;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.concurrent.Callable;

/** Test set-up for the casting tests: everything stays on 127.0.0.1. */
public final class Loopback {

    /** Wi-Fi connected with the loopback address, so mDNS browsing runs on 127.0.0.1. */
    public static void wifiOnLoopback() {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getLoopbackAddress());
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** Tests of what lies behind the licence check start behind it: the stored verified flag. */
    public static void behindLicenceCheck() {
        RuntimeEnvironment.getApplication().getSharedPreferences(Preference.NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(PreferenceKey.KEY_SDK_VERIFY_SUCCESSFUL, true).commit();
    }

    /** Runs the main looper until condition holds, failing after 20 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
