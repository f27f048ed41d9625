/*
 * Drives the mirror button of a call that is opened as a script would open it, through the host
 * module, with the casting SDK run on loopback test helpers. One test keeps the licence check in
 * place and expects the search to end in the no-device toast. The other passes the check,
 * announces a test receiver, picks it from the dialog, and follows mirroring on and off, then the
 * release at hang-up. Tear-down stops the activity, the event-bus registration and any receiver,
 * so no state carries into the next test.
 */
package com.calbeno.uniplugin.videomeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.calbeno.uniplugin.videomeeting.activity.VideoMeetingActivity;
import com.hpplay.sdk.source.Loopback;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.taobao.weex.WXSDKInstance;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubs.casting.Receiver;

/** 投屏 on a call's screen, the call opened from script through the host. */
@RunWith(RobolectricTestRunner.class)
public class CastFromCallScreenTest {
    private VideoMeetingModule module;
    private ActivityController<VideoMeetingActivity> controller;
    private Receiver receiver;

    /**
     * Opens a call the way a script does: the module asks the host to start the call screen, and
     * that request's intent then builds the activity, with camera and microphone granted first so
     * setup runs fully.
     */
    private VideoMeetingActivity call() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(host);
        module = instance.createModule(VideoMeetingModule.class);
        instance.callMethod(module, "invokeVideoCallAndSave", JSON.parseObject("{\"sdkAppId\":1400000001,\"userId\":\"u1\","
                + "\"role\":1,\"userSig\":\"sig\",\"roomId\":1001,\"createUserId\":\"u1\",\"callType\":1}"), null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        controller = Robolectric.buildActivity(VideoMeetingActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup();
        return controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // Skipped when the test has already destroyed the activity itself.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(module);
        if (receiver != null) {
            receiver.close();
        }
    }

    @Test
    public void theLicenceServerRefusesSoTheSearchEndsInItsToast() throws Exception {
        call().findViewById(R.id.button_screen_mirror).performClick();
        Loopback.await(() -> "未检测到可投屏的设备".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void behindTheCheckAChosenReceiverIsMirroredToInLandscapeAndClosingReleases() throws Exception {
        // Puts Wi-Fi on loopback and the licence check into its passing state before any receiver
        // or call exists.
        Loopback.wifiOnLoopback();
        Loopback.behindLicenceCheck();
        receiver = new Receiver();
        Map<String, String> txt = new HashMap<>();
        txt.put("version", "3.1");
        txt.put("u", "uid-living");
        // The dialog lists the announced instance name, which the assertion below reads back from
        // row 0.
        receiver.announce("Living Room", txt);
        VideoMeetingActivity call = call();
        Button mirror = call.findViewById(R.id.button_screen_mirror);

        mirror.performClick();
        Loopback.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Living Room", list.getAdapter().getItem(0));
        // Choosing row 0 connects; the button switching to its exit label and a single receiver
        // connection show that mirroring started.
        list.performItemClick(null, 0, 0);
        Loopback.await(() -> "退出投屏".equals(mirror.getText().toString()));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, call.getRequestedOrientation());
        assertEquals(1, receiver.connections.get());
        // The count taken before idling is the baseline that the 30-second idle must leave
        // unchanged.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30)); // no "none found" once the search has ended
        assertEquals(toasts, ShadowToast.shownToastCount());

        mirror.performClick();
        // Stopping counts as done only once the label is back and the receiver has counted one
        // closed connection.
        Loopback.await(() -> "投屏".equals(mirror.getText().toString()) && receiver.closedConnections.get() == 1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, call.getRequestedOrientation());

        // Hang-up and then full destruction run in order; only after both is the SDK singleton's
        // serviceManager field expected to be null.
        call.findViewById(R.id.button_hangup).performClick();
        controller.pause().stop().destroy();
        assertNull(ReflectionHelpers.getField(LelinkSourceSDK.getInstance(), "serviceManager")); // unbound
    }
}
