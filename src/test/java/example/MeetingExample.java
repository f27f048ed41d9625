package example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.Utils;
import com.calbeno.uniplugin.videomeeting.R;
import com.calbeno.uniplugin.videomeeting.VideoMeetingModule;
import com.calbeno.uniplugin.videomeeting.activity.VideoMeetingActivity;
import com.calbeno.uniplugin.videomeeting.widget.videolayout.TRTCScrollVideoLayoutManager;
import com.calbeno.uniplugin.videomeeting.widget.videolayout.TRTCVideoLayout;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.trtc.TRTCCloud;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Start example of the video-meeting plug-in: a page's script starts a meeting through the host,
 * two other users are in the room, and the meeting screen's visible texts and buttons are printed;
 * then a call, whose 投屏 search is refused by the licence check.
 * Called by HostExample.
 */
final class MeetingExample {
    private MeetingExample() {
    }

    static void run() {
        VideoMeetingActivity screen = open("张三/u1", 2);
        TRTCCloud cloud = TRTCCloud.sharedInstance(screen);
        cloud.remoteUserEnter("主持人/u9");
        cloud.remoteUserVideo("主持人/u9", true);
        cloud.remoteUserEnter("李四/u2");
        cloud.remoteUserVideo("李四/u2", true);
        cloud.remoteUserVideo("李四/u2", false);
        shadowOf(Looper.getMainLooper()).idle();
        print("meeting", screen);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        castFromCall();
    }

    /** A call (callType 1): 投屏 asks the licence server's stand-in, which refuses, so the search ends in a toast. */
    static void castFromCall() {
        VideoMeetingActivity screen = open("u9", 1);
        print("call", screen);
        screen.findViewById(R.id.button_screen_mirror).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("投屏 -> toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** The page's script starts the screen through the host; camera and microphone are granted. */
    private static VideoMeetingActivity open(String userId, int callType) {
        Utils.init(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WXSDKInstance instance = new WXSDKInstance(page);
        VideoMeetingModule module = instance.createModule(VideoMeetingModule.class);
        instance.callMethod(module, "invokeVideoCallAndSave", JSON.parseObject("{\"sdkAppId\":1400000001,\"userId\":\""
                + userId + "\",\"role\":1,\"userSig\":\"sig\",\"roomId\":1001,\"createUserId\":\"u9\",\"callType\":" + callType + "}"),
                new JSCallback() {
                    @Override
                    public void invoke(Object data) {
                        System.out.println("to script: " + data);
                    }

                    @Override
                    public void invokeAndKeepAlive(Object data) {
                        System.out.println("to script: " + data);
                    }
                });
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoMeetingActivity screen = Robolectric.buildActivity(VideoMeetingActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static void print(String name, Activity screen) {
        List<String> out = new ArrayList<>();
        tilesAndButtons(screen.getWindow().getDecorView(), out);
        System.out.println("== " + name + " (" + screen.getClass().getSimpleName() + ")\n" + String.join(" | ", out));
    }

    private static void tilesAndButtons(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TRTCVideoLayout) {
            out.add(view.getParent() instanceof TRTCScrollVideoLayoutManager ? "[tile, full view]" : "[tile, strip]");
        } else if (view instanceof ImageButton) {
            out.add("[button " + view.getResources().getResourceEntryName(view.getId()) + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                tilesAndButtons(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
