package com.calbeno.uniplugin.videomeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.Utils;
import com.alibaba.fastjson.JSONObject;
import com.calbeno.uniplugin.videomeeting.activity.VideoMeetingActivity;
import com.calbeno.uniplugin.videomeeting.widget.videolayout.TRTCVideoLayout;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.rtmp.ui.TXCloudVideoView;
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
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private Activity host;
    private WXSDKInstance instance;
    private VideoMeetingModule module;
    private final List<Object> answers = new ArrayList<>();
    private final List<Object> kept = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            kept.add(data);
        }
    };
    private ShadowActivity.IntentForResult started;
    private ActivityController<VideoMeetingActivity> controller;
    private VideoMeetingActivity meeting;

    @Before
    public void setUp() {
        // as the utility library's own provider does in an app whose manifests are merged
        Utils.init(RuntimeEnvironment.getApplication());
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

    /** Script starts a call or meeting; the host opens the screen the module asked for. */
    private void start(String userId, int role, int callType, boolean granted) {
        JSONObject args = new JSONObject();
        args.put("sdkAppId", 1400000001);
        args.put("userId", userId);
        args.put("role", role);
        args.put("userSig", "sig-of-" + userId);
        args.put("roomId", 1001);
        args.put("createUserId", "u1");
        args.put("callType", callType);
        instance.callMethod(module, "invokeVideoCallAndSave", args, callback);
        started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(VideoMeetingActivity.class.getName(), started.intent.getComponent().getClassName());
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        controller = Robolectric.buildActivity(VideoMeetingActivity.class, started.intent).setup();
        meeting = controller.get();
        idle();
    }

    private TRTCCloud cloud() {
        return TRTCCloud.sharedInstance(meeting);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        meeting.findViewById(id).performClick();
        idle();
    }

    /** The host hands the closed screen's result to the module. */
    private void forwardResult() {
        ShadowActivity screen = shadowOf(meeting);
        module.onActivityResult(started.requestCode, screen.getResultCode(), screen.getResultIntent());
    }

    private static void collectTiles(View view, List<TRTCVideoLayout> tiles) {
        if (view instanceof TRTCVideoLayout) {
            if (view.getVisibility() == View.VISIBLE) {
                tiles.add((TRTCVideoLayout) view);
            }
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTiles(group.getChildAt(i), tiles);
            }
        }
    }

    private List<TRTCVideoLayout> tiles() {
        List<TRTCVideoLayout> tiles = new ArrayList<>();
        collectTiles(meeting.findViewById(R.id.video_view_layout), tiles);
        return tiles;
    }

    private static TRTCVideoLayout tileOf(TXCloudVideoView view) {
        return (TRTCVideoLayout) view.getParent();
    }

    private static String text(TRTCVideoLayout tile, int id) {
        TextView view = tile.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void callShowsLocalTileAndMirrorButton() {
        start("u1", 1, 1, true);
        TXCloudVideoView preview = cloud().getLocalPreviewView();
        assertNotNull(preview);
        assertEquals(1, tiles().size());
        assertEquals(tiles().get(0), tileOf(preview));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("加入房间成功，耗时 "));
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.button_screen_mirror).getVisibility());
        assertEquals(View.GONE, meeting.findViewById(R.id.button_mute_all_audio).getVisibility());
        assertTrue(cloud().isLocalAudioSent());
    }

    @Test
    public void meetingAttendeeStartsMutedWithNameAndNoMuteAll() {
        start("u2", 2, 2, true);
        assertEquals(View.GONE, meeting.findViewById(R.id.button_mute_all_audio).getVisibility());
        assertEquals(View.GONE, meeting.findViewById(R.id.button_screen_mirror).getVisibility());
        assertFalse(cloud().isLocalAudioSent());
        // an id without "/" is shown whole
        assertEquals("u2", text(tileOf(cloud().getLocalPreviewView()), R.id.trtc_username));
    }

    @Test
    public void permissionAskedThenGranted() {
        start("u1", 1, 1, false);
        assertNull(cloud().getLocalPreviewView());
        ShadowActivity.PermissionsRequest asked = shadowOf(meeting).getLastRequestedPermission();
        assertEquals(2, asked.requestedPermissions.length);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        meeting.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertNotNull(cloud().getLocalPreviewView());
        assertEquals(1, tiles().size());
    }

    @Test
    public void permissionDeniedClosesWithToast() {
        start("u1", 1, 1, false);
        ShadowActivity.PermissionsRequest asked = shadowOf(meeting).getLastRequestedPermission();
        meeting.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(meeting.isFinishing());
        // the utility library's toast carries its text in its own view
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("请开启相机与录音权限", toast.getText().toString());
        forwardResult();
        JSONObject param = JSON.parseObject(((JSONObject) answers.get(0)).getString("param"));
        assertEquals(-1, param.getIntValue("roomId"));
        assertEquals(0L, param.getLongValue("startTime"));
    }

    @Test
    public void controlsHangupThenCameraMicSwitchInTheNextCall() {
        start("张三/u1", 1, 1, true);
        click(R.id.button_hangup);
        assertTrue(meeting.isFinishing());
        controller.pause().stop().destroy();
        start("张三/u1", 1, 1, true);
        TRTCVideoLayout own = tileOf(cloud().getLocalPreviewView());
        click(R.id.button_camera);
        assertEquals("张三/u1(您自己)", text(own, R.id.trtc_no_video));
        click(R.id.button_camera);
        assertNull(text(own, R.id.trtc_no_video));
        click(R.id.button_mic);
        assertFalse(cloud().isLocalAudioSent());
        click(R.id.button_mic);
        assertTrue(cloud().isLocalAudioSent());
        android.widget.ImageButton switchCamera = meeting.findViewById(R.id.button_switch_camera);
        click(R.id.button_switch_camera);
        assertEquals(R.mipmap.trtc_ic_camera_back, shadowOf(switchCamera.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void remoteUsersGetTilesAndLastLeavingCloses() {
        start("张三/u1", 1, 2, true);
        cloud().remoteUserEnter("李四/u2");
        cloud().remoteUserEnter("王五/u3");
        cloud().remoteUserVideo("李四/u2", true);
        idle();
        assertEquals(2, tiles().size());
        TRTCVideoLayout u2 = tileOf(cloud().getRemoteView("李四/u2"));
        assertEquals("李四", text(u2, R.id.trtc_username));
        // the creator (u1, here the local user) fills the view, the others are in the strip
        View manager = meeting.findViewById(R.id.video_view_layout);
        assertEquals(manager, tileOf(cloud().getLocalPreviewView()).getParent());
        assertFalse(manager == u2.getParent());
        assertNull(text(u2, R.id.trtc_no_video));
        cloud().remoteUserVideo("李四/u2", false);
        idle();
        assertEquals("李四/u2", text(u2, R.id.trtc_no_video));
        cloud().remoteUserLeave("李四/u2");
        idle();
        assertEquals(1, tiles().size());
        assertFalse(meeting.isFinishing());
        cloud().remoteUserLeave("王五/u3");
        idle();
        assertTrue(meeting.isFinishing());
    }

    @Test
    public void muteAllGoesToScriptAndBack() {
        start("张三/u1", 1, 2, true);
        assertEquals(View.VISIBLE, meeting.findViewById(R.id.button_mute_all_audio).getVisibility());
        click(R.id.button_mute_all_audio);
        click(R.id.button_mute_all_audio);
        assertEquals(2, kept.size());
        JSONObject first = (JSONObject) kept.get(0);
        assertEquals("controlVideoCall", first.getString("methodName"));
        assertEquals(JSON.parseObject("{\"roomId\":1001,\"controlConfig\":{\"audio\":0}}"),
                JSON.parseObject(first.getString("param")));
        assertEquals(1, JSON.parseObject(((JSONObject) kept.get(1)).getString("param"))
                .getJSONObject("controlConfig").getIntValue("audio"));
    }

    @Test
    public void controlVideoCallLocksAndUnlocksMic() {
        start("李四/u2", 2, 2, true);
        click(R.id.button_mic);
        assertTrue(cloud().isLocalAudioSent());
        instance.callMethod(module, "controlVideoCall",
                JSON.parseObject("{\"roomId\":1001,\"controlConfig\":{\"audio\":0}}"), callback);
        assertEquals(200, ((JSONObject) answers.get(0)).getIntValue("code"));
        assertFalse(cloud().isLocalAudioSent());
        click(R.id.button_mic);
        assertFalse(cloud().isLocalAudioSent());
        instance.callMethod(module, "controlVideoCall",
                JSON.parseObject("{\"roomId\":1001,\"controlConfig\":{\"audio\":1}}"), callback);
        click(R.id.button_mic);
        assertTrue(cloud().isLocalAudioSent());
    }

    @Test
    public void resultReachesScriptOnClose() {
        start("李四/u2", 2, 2, true);
        click(R.id.button_hangup);
        forwardResult();
        JSONObject answer = (JSONObject) answers.get(0);
        assertEquals("complateVideoCall", answer.getString("methodName"));
        JSONObject param = JSON.parseObject(answer.getString("param"));
        assertEquals(1001, param.getIntValue("roomId"));
        assertEquals("u1", param.getString("createUserId"));
        assertEquals(2, param.getIntValue("master"));
        assertEquals(2, param.getIntValue("callType"));
        assertTrue(param.getLongValue("startTime") > 0);
        assertTrue(param.getLongValue("endTime") >= param.getLongValue("startTime"));
        assertFalse(EventBus.getDefault().isRegistered(module));
    }
}
