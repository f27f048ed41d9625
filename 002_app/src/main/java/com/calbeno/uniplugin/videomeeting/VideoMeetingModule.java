/*
 * Bridges JavaScript calls to a native video meeting screen. invokeVideoCallAndSave registers the
 * module on the default EventBus, stores the JS callback and starts VideoMeetingActivity for a
 * result. While the meeting runs, controlVideoCall posts control events onto the bus, and mute-all
 * events coming back are forwarded through the stored callback. onActivityResult unregisters the
 * module and sends the meeting summary through that same callback, then clears it.
 */
package com.calbeno.uniplugin.videomeeting;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calbeno.uniplugin.videomeeting.activity.VideoMeetingActivity;
import com.calbeno.uniplugin.videomeeting.eventbus.ControlVideoMeetingEvent;
import com.calbeno.uniplugin.videomeeting.eventbus.MuteAllAudioClickEvent;
import com.calbeno.uniplugin.videomeeting.utils.Constant;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoMeetingModule extends WXModule {

    /**
     * Request code that onActivityResult checks to pick out results of the meeting screen.
     */
    private static final int RC_VIDEO_MEETING = 10001;
    private static final String TAG = "VideoMeetingModule";
    /**
     * Callback from the latest invokeVideoCallAndSave call; it is shared by the mute-event relay
     * and the final result.
     */
    private JSCallback mInvokeJSCallback;

    @JSMethod(uiThread = true)
    public void invokeVideoCallAndSave(JSONObject jsonObject, JSCallback jsCallback) {
        // Outside an Activity context nothing starts, and the callback is neither stored nor
        // invoked.
        if(mWXSDKInstance.getContext() instanceof Activity){
            // EventBus throws if the same subscriber registers twice, so repeated calls check
            // first.
            if(!EventBus.getDefault().isRegistered(this)){
                EventBus.getDefault().register(this);
            }
            mInvokeJSCallback = jsCallback;
            Activity activity = (Activity) mWXSDKInstance.getContext();
            Intent intent = new Intent(activity, VideoMeetingActivity.class);
            // getIntValue gives 0 for a missing key, so an absent sdkAppId, role, roomId or
            // callType arrives as 0.
            intent.putExtra("sdkAppId",jsonObject.getIntValue("sdkAppId"));
            intent.putExtra("userId",jsonObject.getString("userId"));
            intent.putExtra("role",jsonObject.getIntValue("role"));
            intent.putExtra("userSig",jsonObject.getString("userSig"));
            intent.putExtra("roomId",jsonObject.getIntValue("roomId"));
            intent.putExtra("createUserId",jsonObject.getString("createUserId"));
            intent.putExtra("callType", jsonObject.getIntValue("callType"));
            activity.startActivityForResult(intent, RC_VIDEO_MEETING);
        }
    }

    @JSMethod(uiThread = true)
    public void controlVideoCall(JSONObject jsonObject,JSCallback jsCallback) {
        // Serialising the map and parsing it again copies the JS fields onto the matching
        // properties of the event class.
        ControlVideoMeetingEvent controlVideoMeetingEvent = JSON.parseObject(jsonObject.toJSONString(),ControlVideoMeetingEvent.class);
        EventBus.getDefault().post(controlVideoMeetingEvent);
        JSONObject result = new JSONObject();
        // The reply reports success once the event is posted, whether or not any subscriber
        // handled it.
        result.put("code", Constant.CODE_SUCCESS);
        result.put("msg", "成功");
        jsCallback.invoke(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_VIDEO_MEETING) {
            // The module unregisters whatever the result code, so mute events stop after the
            // screen closes.
            if(EventBus.getDefault().isRegistered(this)){
                Log.d(TAG, "onActivityResult: unregister EventBus");
                EventBus.getDefault().unregister(this);
            }
            // A cancelled result or one with no data sends nothing back, and the stored callback
            // stays set.
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    JSONObject param = new JSONObject();
                    // Extras missing from the result come back as -1, or as the audience role for
                    // master.
                    param.put("roomId", data.getIntExtra("roomId", -1));
                    param.put("createUserId", data.getStringExtra("createUserId"));
                    param.put("startTime", data.getLongExtra("startTime", -1));
                    param.put("endTime", data.getLongExtra("endTime", -1));
                    param.put("master", data.getIntExtra("master", Constant.ROLE_AUDIENCE));
                    param.put("callType", data.getIntExtra("callType", -1));
                    JSONObject invokeParam = new JSONObject();
                    invokeParam.put("methodName", "complateVideoCall");
                    invokeParam.put("param", param.toJSONString());
                    Log.d(TAG, "onActivityResult: " + invokeParam.toJSONString());
                    mInvokeJSCallback.invoke(invokeParam);
                    mInvokeJSCallback = null;
                }
            }
        }
    }

    @Subscribe
    public void onMuteAllAudioClickEvent(MuteAllAudioClickEvent muteAllAudioClickEvent){
        JSONObject param = new JSONObject();
        param.put("roomId", muteAllAudioClickEvent.roomId);
        JSONObject controlConfig = new JSONObject();
        controlConfig.put("audio",muteAllAudioClickEvent.audio);
        param.put("controlConfig",controlConfig);
        JSONObject result = new JSONObject();
        result.put("methodName", "controlVideoCall");
        result.put("param",param.toJSONString());
        Log.d(TAG, "onMuteAllAudioClickEvent: param ->" + result.toJSONString());
        // invokeAndKeepAlive keeps the callback usable, so the final summary can still go through
        // it after any number of mute events.
        mInvokeJSCallback.invokeAndKeepAlive(result);
    }
}
