package com.hpplay.sdk.source.browse.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hpplay.sdk.source.Loopback;
import com.hpplay.sdk.source.browse.callback.BrowseCallback;
import com.hpplay.sdk.source.browse.data.BrowseInfo;
import com.hpplay.sdk.source.common.store.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubs.casting.Receiver;

@RunWith(RobolectricTestRunner.class)
public class MDNSBrowseHandlerTest {

    /**
     * Turns alternating key and value arguments into a TXT record map. An odd count throws on the
     * missing value, and a repeated key keeps its last value.
     */
    private static Map<String, String> txt(String... keyValues) {
        Map<String, String> txt = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            txt.put(keyValues[i], keyValues[i + 1]);
        }
        return txt;
    }

    @Test
    public void qualifyingReceiversAreReportedWithTheirDetailsAndOthersFilteredOut() throws Exception {
        Loopback.wifiOnLoopback();
        Session.initSession(RuntimeEnvironment.getApplication());
        final Map<String, BrowseInfo> found = new ConcurrentHashMap<>();
        MDNSBrowseHandler handler = new MDNSBrowseHandler(RuntimeEnvironment.getApplication());
        handler.setCallback(new BrowseCallback() {
            @Override
            public void serviceAdded(BrowseInfo info) {
                found.put(info.getName(), info);
            }

            @Override
            public void serviceRemoved(BrowseInfo info) {
            }

            @Override
            public void serviceAlive(BrowseInfo info) {
            }
        });
        try (Receiver receiver = new Receiver()) {
            // Old Box (version 2.5, channel ending 50000) is the one expected to be filtered out.
            // Bedroom carries vv 0 and a packagename; Hall carries vv 2 and a five-part channel.
            receiver.announce("Old Box", txt("version", "2.5", "channel", "a-b-c-50000", "u", "uid-old"));
            receiver.announce("Bedroom", txt("version", "3.2", "u", "uid-bed", "vv", "0", "packagename", "tv.app"));
            receiver.announce("Hall", txt("version", "1.0", "channel", "a-b-c-60001-x", "u", "uid-hall", "vv", "2"));
            handler.start();
            // Other receivers on this machine may answer too: only these three are checked.
            Loopback.await(() -> found.containsKey("Bedroom") && found.containsKey("Hall"));
            // Gives a late Old Box report time to arrive, so its absence below means something.
            Thread.sleep(1000);
            handler.stop();

            assertFalse(found.containsKey("Old Box"));
            BrowseInfo bedroom = found.get("Bedroom");
            assertEquals("127.0.0.1", bedroom.getIp());
            assertEquals("uid-bed", bedroom.getUid());
            assertEquals(receiver.getTcpPort(), bedroom.getPort());
            assertTrue(bedroom.isOnline());
            assertEquals("tv.app", bedroom.getExtras().get("packagename"));
            // As asserted, vv 0 yields a TCP connect type and is dropped from the extras, while vv
            // 2 stays in the extras and yields HTTP.
            assertFalse(bedroom.getExtras().containsKey("vv"));
            assertEquals(MDNSBrowseHandler.CONNECT_TYPE_TCP, bedroom.getConnectType());
            BrowseInfo hall = found.get("Hall");
            assertEquals("2", hall.getExtras().get("vv"));
            assertEquals(MDNSBrowseHandler.CONNECT_TYPE_HTTP, hall.getConnectType());
        }
    }
}
