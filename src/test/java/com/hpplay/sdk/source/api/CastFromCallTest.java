package com.hpplay.sdk.source.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calbeno.uniplugin.videomeeting.lelink.LeLinkHelper;
import com.hpplay.sdk.source.Loopback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.casting.Receiver;

@RunWith(RobolectricTestRunner.class)
public class CastFromCallTest {
    private final List<String> events = new CopyOnWriteArrayList<>();
    private Receiver receiver;
    private LeLinkHelper helper;

    private LeLinkHelper helper() {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        helper = new LeLinkHelper(activity, new LeLinkHelper.ScreenMirrorListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onStop() {
                events.add("stop");
            }

            @Override
            public void onError() {
                events.add("error");
            }
        });
        return helper;
    }

    @After
    public void tearDown() throws Exception {
        if (helper != null) {
            helper.release();
        }
        if (receiver != null) {
            receiver.close();
        }
    }

    @Test
    public void aFoundReceiverIsListedMirroredToAndStopped() throws Exception {
        Loopback.wifiOnLoopback();
        Loopback.behindLicenceCheck();
        receiver = new Receiver();
        Map<String, String> txt = new HashMap<>();
        txt.put("version", "3.1");
        txt.put("u", "uid-living");
        receiver.announce("Living Room", txt);

        helper().startBrowse();
        Loopback.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Living Room", list.getAdapter().getItem(0));

        list.performItemClick(null, 0, 0);
        Loopback.await(() -> events.contains("start"));
        assertEquals(1, receiver.connections.get());

        helper.stopScreenMirror();
        Loopback.await(() -> events.contains("stop") && receiver.closedConnections.get() == 1);
        assertTrue(!events.contains("error"));
    }
}
