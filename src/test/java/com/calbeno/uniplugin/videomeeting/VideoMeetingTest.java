/*
 * Exercises the video-meeting plug-in end to end as a page script would. Each test asks the module
 * to start a call or meeting, builds the started activity from the recorded intent, then clicks
 * controls or plays remote-user events on the shared cloud object before reading views, audio
 * state and the answers sent back to script. The callback keeps one-shot answers and kept-alive
 * pushes in separate lists, which is how a test tells a method's reply apart from a pushed control
 * event.
 */
package com.calbeno.uniplugin.videomeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.Utils;
import com.calbeno.uniplugin.videomeeting.activity.VideoMeetingActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.trtc.TRTCCloud;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The video-meeting plug-in as a page's script drives it through the host. */
@RunWith(RobolectricTestRunner.class)
public class VideoMeetingTest {
    /**
     * Camera and microphone, the pair the screen requests; the permission tests expect a two-entry
     * request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Replies passed to invoke; result() reads the first one as the call's final answer.
     */
    private final List<JSONObject> answers = new ArrayList<>();
    /**
     * Events pushed through invokeAndKeepAlive, in order, such as the mute-all requests.
     */
    private final List<JSONObject> kept = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        public void invoke(Object data) {
            answers.add((JSONObject) data);
        }

        public void invokeAndKeepAlive(Object data) {
            kept.add((JSONObject) data);
        }
    };
    private Activity host;
    private WXSDKInstance instance;
    private VideoMeetingModule module;
    private ShadowActivity.IntentForResult started;
    private ActivityController<VideoMeetingActivity> controller;
    private VideoMeetingActivity meeting;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication()); // as the library's provider does in a merged app
        host = Robolectric.buildActivity(Activity.class).setup().get();
        instance = new WXSDKInstance(host);
        module = instance.createModule(VideoMeetingModule.class);
    }

    @After
    public void tearDown() {
        if (controller != null && !meeting.isDestroyed()) {
            controller.pause().stop().destroy();
        }
        if (EventBus.getDefault().isRegistered(module)) {
            EventBus.getDefault().unregister(module);
        }
    }

    /** Script starts a call (1) or meeting (2) created by u1; the host opens the screen asked for. */
    private void start(String userId, int role, int callType, boolean granted) {
        // userId, role and callType are spliced into the JSON, while room 1001 and creator u1 are
        // fixed, which later assertions on the result rely on.
        instance.callMethod(module, "invokeVideoCallAndSave", JSON.parseObject("{\"sdkAppId\":1400000001,\"userId\":\""
                + userId + "\",\"role\":" + role + ",\"userSig\":\"sig\",\"roomId\":1001,\"createUserId\":\"u1\",\"callType\":"
                + callType + "}"), callback);
        // Takes the start request the module made on the host; its request code is reused in
        // result().
        started = shadowOf(host).getNextStartedActivityForResult();
        // Granting before the activity is built lets it skip the permission request; tests that
        // pass false get the request instead.
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        controller = Robolectric.buildActivity(VideoMeetingActivity.class, started.intent).setup();
        meeting = controller.get();
        // Drains posted main-thread work so that joining the room and laying out the tiles have
        // finished before any assertion.
        idle();
    }

    private TRTCCloud cloud() {
        return TRTCCloud.sharedInstance(meeting);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks and then drains the main looper so the click's posted effects are visible to the
     * assertions.
     */
    private void click(int id) {
        meeting.findViewById(id).performClick();
        idle();
    }

    private int visibility(int id) {
        return meeting.findViewById(id).getVisibility();
    }

    /** The host hands the closed screen's result to the module; the script's answer's param. */
    private JSONObject result() {
        // Must run after the activity has finished and set its result; only the first recorded
        // answer is read.
        module.onActivityResult(started.requestCode, shadowOf(meeting).getResultCode(), shadowOf(meeting).getResultIntent());
        assertEquals("complateVideoCall", answers.get(0).getString("methodName"));
        return JSON.parseObject(answers.get(0).getString("param"));
    }

    /**
     * Counts visible video tiles by walking the view tree depth-first; a tile is recognised by its
     * class name, and its own children are not searched.
     */
    private int tiles(View view) {
        if (view.getClass().getSimpleName().equals("TRTCVideoLayout")) {
            return view.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        int n = 0;
        // A plain view ends the loop at once and counts as zero.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += tiles(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    /** A text of the tile a view is drawn in, or null while hidden. */
    private static String tileText(View video, int id) {
        // Searches from the video view's parent, because the text views live in the tile around
        // the video view rather than inside it.
        TextView text = ((View) video.getParent()).findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    @Test
    public void callShowsLocalTileAndMirrorButton() {
        start("u1", 1, 1, true);
        assertEquals(1, tiles(meeting.findViewById(R.id.video_view_layout)));
        assertEquals(View.VISIBLE, ((View) cloud().getLocalPreviewView().getParent()).getVisibility());
        // The join toast's text goes on with the elapsed time, so only its start is compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("加入房间成功，耗时 "));
        assertEquals(View.VISIBLE, visibility(R.id.button_screen_mirror));
        // Mute-all stays hidden in a call; the meeting tests below show it for the creator.
        assertEquals(View.GONE, visibility(R.id.button_mute_all_audio));
        assertTrue(cloud().isLocalAudioSent());
    }

    @Test
    public void meetingAttendeeStartsMutedAndItsResultReachesScript() {
        // A non-creator in a meeting (role 2, callType 2) gets neither mute-all nor mirror and
        // starts with audio off.
        start("u2", 2, 2, true);
        assertEquals(View.GONE, visibility(R.id.button_mute_all_audio));
        assertEquals(View.GONE, visibility(R.id.button_screen_mirror));
        assertFalse(cloud().isLocalAudioSent());
        assertEquals("u2", tileText(cloud().getLocalPreviewView(), R.id.trtc_username)); // no "/": whole id
        click(R.id.button_hangup);
        // Hanging up finishes the activity, and its result carries the room, the creator, the role
        // as master, the call type, and a start time no later than the end time.
        JSONObject param = result();
        assertEquals(1001, param.getIntValue("roomId"));
        assertEquals("u1", param.getString("createUserId"));
        assertEquals(2, param.getIntValue("master"));
        assertEquals(2, param.getIntValue("callType"));
        assertTrue(param.getLongValue("startTime") > 0);
        assertTrue(param.getLongValue("endTime") >= param.getLongValue("startTime"));
        // Closing also unregisters the module from the event bus.
        assertFalse(EventBus.getDefault().isRegistered(module));
    }

    @Test
    public void permissionAskedThenGranted() {
        start("u1", 1, 1, false);
        assertNull(cloud().getLocalPreviewView());
        ShadowActivity.PermissionsRequest asked = shadowOf(meeting).getLastRequestedPermission();
        assertEquals(2, asked.requestedPermissions.length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Both entries 0, meaning granted, let setup continue to the local tile.
        meeting.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        idle();
        assertEquals(1, tiles(meeting.findViewById(R.id.video_view_layout)));
    }

    @Test
    public void permissionDeniedClosesWithToast() {
        start("u1", 1, 1, false);
        ShadowActivity.PermissionsRequest asked = shadowOf(meeting).getLastRequestedPermission();
        // A -1, meaning denied, for the second permission is enough to finish the screen.
        meeting.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, -1});
        idle();
        assertTrue(meeting.isFinishing());
        // the utility library's toast carries its text in its own view
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("请开启相机与录音权限", toast.getText().toString());
        // A denied screen still answers script, with room -1 in place of the real room.
        assertEquals(-1, result().getIntValue("roomId"));
    }

    @Test
    public void controlsHangupThenCameraMicSwitchInTheNextCall() {
        // The id has the name/id form: the username label shows the part before the slash, and the
        // no-video text shows the whole id.
        start("张三/u1", 1, 1, true);
        click(R.id.button_hangup);
        assertTrue(meeting.isFinishing());
        // The first screen is destroyed before the second call starts, because tearDown only
        // handles the latest controller.
        controller.pause().stop().destroy();
        start("张三/u1", 1, 1, true);
        // Turning the camera off shows the no-video text with the own-user suffix, and turning it
        // back on hides it.
        click(R.id.button_camera);
        assertEquals("张三/u1(您自己)", tileText(cloud().getLocalPreviewView(), R.id.trtc_no_video));
        click(R.id.button_camera);
        assertNull(tileText(cloud().getLocalPreviewView(), R.id.trtc_no_video));
        click(R.id.button_mic);
        assertFalse(cloud().isLocalAudioSent());
        click(R.id.button_mic);
        assertTrue(cloud().isLocalAudioSent());
        click(R.id.button_switch_camera);
        ImageButton switchCamera = meeting.findViewById(R.id.button_switch_camera);
        // After one switch the button shows the back-camera icon, checked through the drawable's
        // resource id.
        assertEquals(R.mipmap.trtc_ic_camera_back, shadowOf(switchCamera.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void remoteUsersGetTilesAndLastLeavingCloses() {
        start("张三/u1", 1, 2, true);
        cloud().remoteUserEnter("李四/u2");
        cloud().remoteUserEnter("王五/u3");
        // Only u2 sends video, so the count is the local tile plus u2's; u3 entered without video
        // and has no visible tile.
        cloud().remoteUserVideo("李四/u2", true);
        idle();
        View manager = meeting.findViewById(R.id.video_view_layout);
        assertEquals(2, tiles(manager));
        View u2 = cloud().getRemoteView("李四/u2");
        assertEquals("李四", tileText(u2, R.id.trtc_username));
        assertNull(tileText(u2, R.id.trtc_no_video));
        // the creator (u1, the local user) fills the view, the others are in the strip
        assertEquals(manager, cloud().getLocalPreviewView().getParent().getParent());
        assertNotEquals(manager, u2.getParent().getParent());
        cloud().remoteUserVideo("李四/u2", false);
        idle();
        // With video off, the tile stays and shows the full id as its no-video text.
        assertEquals("李四/u2", tileText(u2, R.id.trtc_no_video));
        cloud().remoteUserLeave("李四/u2");
        idle();
        assertEquals(1, tiles(manager));
        assertFalse(meeting.isFinishing());
        // The screen finishes when the last remote user leaves; one leaving while another remains
        // does not finish it.
        cloud().remoteUserLeave("王五/u3");
        idle();
        assertTrue(meeting.isFinishing());
    }

    @Test
    public void participantJoiningAfterTheCreatorLeftGoesToTheStrip() {
        start("李四/u2", 2, 2, true);
        View manager = meeting.findViewById(R.id.video_view_layout);
        cloud().remoteUserEnter("张三/u1");
        cloud().remoteUserVideo("张三/u1", true);
        cloud().remoteUserEnter("王五/u3");
        idle();
        assertEquals(manager, cloud().getRemoteView("张三/u1").getParent().getParent());
        // Once the remote creator has left, u3's video goes to the strip rather than taking the
        // freed main view.
        cloud().remoteUserLeave("张三/u1");
        cloud().remoteUserVideo("王五/u3", true);
        idle();
        assertNotEquals(manager, cloud().getRemoteView("王五/u3").getParent().getParent());
    }

    @Test
    public void muteAllGoesToScript() {
        // The creator in a meeting sees mute-all, and each click pushes a kept-alive control
        // event: first audio 0, then audio 1.
        start("张三/u1", 1, 2, true);
        assertEquals(View.VISIBLE, visibility(R.id.button_mute_all_audio));
        click(R.id.button_mute_all_audio);
        click(R.id.button_mute_all_audio);
        assertEquals("controlVideoCall", kept.get(0).getString("methodName"));
        assertEquals(JSON.parseObject("{\"roomId\":1001,\"controlConfig\":{\"audio\":0}}"),
                JSON.parseObject(kept.get(0).getString("param")));
        assertEquals(1, JSON.parseObject(kept.get(1).getString("param")).getJSONObject("controlConfig").getIntValue("audio"));
    }

    @Test
    public void controlVideoCallLocksAndUnlocksMic() {
        // An attendee starts muted, so the first mic click turns audio on.
        start("李四/u2", 2, 2, true);
        click(R.id.button_mic);
        assertTrue(cloud().isLocalAudioSent());
        instance.callMethod(module, "controlVideoCall", JSON.parseObject("{\"roomId\":1001,\"controlConfig\":{\"audio\":0}}"), callback);
        // The module answers the control call with code 200 and stops sending audio.
        assertEquals(200, answers.get(0).getIntValue("code"));
        assertFalse(cloud().isLocalAudioSent());
        // While audio 0 holds the lock, the mic button cannot turn audio back on.
        click(R.id.button_mic);
        assertFalse(cloud().isLocalAudioSent());
        instance.callMethod(module, "controlVideoCall", JSON.parseObject("{\"roomId\":1001,\"controlConfig\":{\"audio\":1}}"), callback);
        // After audio 1 lifts the lock, the mic button works again.
        click(R.id.button_mic);
        assertTrue(cloud().isLocalAudioSent());
    }
}
