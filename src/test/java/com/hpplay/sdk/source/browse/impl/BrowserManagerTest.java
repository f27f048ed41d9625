/*
 * Tests BrowserManager's listener logic without a real network. The first test feeds BrowseInfo
 * records straight into its private serviceListener. The second runs a Wi-Fi browse on loopback
 * under Robolectric's paused main looper. Each IBrowseListener report is stored as "code:[names]",
 * so a whole report sequence can be compared as one string. JUnit makes a new instance per test,
 * so each test gets its own list and manager.
 */
package com.hpplay.sdk.source.browse.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hpplay.sdk.source.Loopback;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.callback.BrowseCallback;
import com.hpplay.sdk.source.browse.data.BrowseInfo;
import com.hpplay.sdk.source.common.store.Preference;
import com.hpplay.sdk.source.common.store.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowserManagerTest {
    private final List<String> reports = new ArrayList<>();
    private final BrowserManager manager = new BrowserManager(RuntimeEnvironment.getApplication());

    {
        // Registered in an instance initializer, so it is in place before any test body runs.
        manager.setBrowseListener(new IBrowseListener() {
            @Override
            public void onBrowse(int code, List<LelinkServiceInfo> list) {
                List<String> names = new ArrayList<>();
                for (LelinkServiceInfo info : list) {
                    names.add(info.getName());
                }
                reports.add(code + ":" + names);
            }
        });
    }

    private static BrowseInfo info(int type, String uid, String name, String ip) {
        BrowseInfo info = new BrowseInfo(type, 1);
        info.setUid(uid);
        info.setName(name);
        info.setIp(ip);
        info.setOnline(true);
        return info;
    }

    /**
     * Throws if nothing has been reported yet.
     */
    private String last() {
        return reports.get(reports.size() - 1);
    }

    @Test
    public void foundReceiversAreMergedByUidOrNameAndIpSortedAndRemoved() throws Exception {
        // The listener field is private; reflection reaches it so records can be injected as if a
        // browser had found them.
        Field field = BrowserManager.class.getDeclaredField("serviceListener");
        field.setAccessible(true);
        BrowseCallback found = (BrowseCallback) field.get(manager);

        // Zed and Zed TV share uid-1 and merge into one entry named Zed TV. The two Alpha records
        // have no uid but share name and IP, so the type 3 record merges into the type 1 entry,
        // whose types then read Lelink,DLNA. The list is reported sorted by name.
        found.serviceAdded(info(1, "uid-1", "Zed", "127.0.0.5"));
        found.serviceAdded(info(1, null, "Alpha", "127.0.0.6"));
        found.serviceAdded(info(1, "uid-1", "Zed TV", "127.0.0.7"));
        found.serviceAdded(info(3, null, "Alpha", "127.0.0.6"));
        assertEquals("1:[Alpha, Zed TV]", last());
        assertEquals("Lelink,DLNA", manager.getOnlineServiceInfos().get(0).getTypes());

        // A serviceAlive record whose online flag is false removes the entry it matches, here by
        // uid-1.
        BrowseInfo gone = info(1, "uid-1", "Zed TV", "127.0.0.7");
        gone.setOnline(false);
        found.serviceAlive(gone);
        assertEquals("1:[Alpha]", last());
        found.serviceRemoved(info(1, null, "Alpha", "127.0.0.6"));
        assertEquals("1:[]", last());
    }

    @Test
    public void autoStopNetworkChangesAndStopReportTheirCodes() {
        Loopback.wifiOnLoopback();
        // The stored verified flag plus the initialised Preference and Session let startBrowse
        // run.
        Loopback.behindLicenceCheck();
        Preference.initPreference(RuntimeEnvironment.getApplication());
        Session.initSession(RuntimeEnvironment.getApplication());
        manager.startBrowse(BrowserManager.BROWSE_TYPE_WIFI);
        // Thirty seconds of looper time lets the browse end on its own, producing the 3:[] report.
        // The Wi-Fi loss, the restart and the stop then leave exactly two more reports, both with
        // code 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        manager.onWifiDisabled();
        manager.startBrowse(BrowserManager.BROWSE_TYPE_WIFI);
        manager.stopBrowse();
        assertEquals("[3:[], 2:[], 2:[]]", reports.toString());
    }
}
