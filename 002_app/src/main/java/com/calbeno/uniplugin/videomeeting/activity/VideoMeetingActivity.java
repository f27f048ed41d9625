/*
 * Runs a full-screen video call or video meeting screen on the TRTC SDK. Once camera and
 * microphone permission is held, it reads room and user parameters from the launching Intent,
 * builds the cloud and remote-user managers, binds the buttons and the scrolling video layout,
 * publishes local video and audio, and enters the room. SDK callbacks arrive through the listener
 * and view interfaces and become layout updates: views are allocated or recycled, and video
 * status, volume and network quality are shown. Mic and camera state live in the shared
 * ConfigHelper configs, and EventBus carries the mute-all request out and host control events in.
 * Finishing returns room, role, call type and timing as the activity result, and onDestroy leaves
 * the room and frees SDK and mirroring resources.
 */
package com.calbeno.uniplugin.videomeeting.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.calbeno.uniplugin.videomeeting.R;
import com.calbeno.uniplugin.videomeeting.eventbus.ControlVideoMeetingEvent;
import com.calbeno.uniplugin.videomeeting.eventbus.MuteAllAudioClickEvent;
import com.calbeno.uniplugin.videomeeting.lelink.LeLinkHelper;
import com.calbeno.uniplugin.videomeeting.trtc.sdkadapter.ConfigHelper;
import com.calbeno.uniplugin.videomeeting.trtc.sdkadapter.TRTCCloudManager;
import com.calbeno.uniplugin.videomeeting.trtc.sdkadapter.TRTCCloudManagerListener;
import com.calbeno.uniplugin.videomeeting.trtc.sdkadapter.feature.AudioConfig;
import com.calbeno.uniplugin.videomeeting.trtc.sdkadapter.feature.VideoConfig;
import com.calbeno.uniplugin.videomeeting.trtc.sdkadapter.remoteuser.RemoteUserConfigHelper;
import com.calbeno.uniplugin.videomeeting.trtc.sdkadapter.remoteuser.TRTCRemoteUserManager;
import com.calbeno.uniplugin.videomeeting.utils.Constant;
import com.calbeno.uniplugin.videomeeting.widget.videolayout.TRTCScrollVideoLayoutManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频会议界面
 */
public class VideoMeetingActivity extends AppCompatActivity implements View.OnClickListener,
                                                                    TRTCCloudManagerListener,
                                                                    TRTCCloudManager.IView,
                                                                    TRTCRemoteUserManager.IView {
    private static final String TAG = "TRTCVideoRoomActivity";

    /**
     * Both permissions must be granted before any SDK or view setup runs; if either is refused,
     * the activity closes.
     */
    private String[] permissions = {
        Manifest.permission.CAMERA,
        Manifest.permission.RECORD_AUDIO
    };

    private TRTCCloudDef.TRTCParams         mTRTCParams;
    private TRTCCloudManager                mTRTCCloudManager;
    private TRTCRemoteUserManager           mTRTCRemoteUserManager;
    private TRTCScrollVideoLayoutManager    mVideoLayoutManager;
    private ImageButton                     buttonCamera;
    private ImageButton                     buttonMuteAllAudio;
    private ImageButton                     buttonHangup;
    private ImageButton                     buttonSwitchCamera;
    private ImageButton                     buttonMic;
    private Button                          buttonScreenMirror;

    private String      mCreateUserId;
    /**
     * Chooses between CALL_TYPE_VIDEO_CALL and CALL_TYPE_VIDEO_MEETING behaviour; a missing extra
     * leaves -1, which matches neither branch.
     */
    private int         mCallType;
    private int         mRole;
    /**
     * Stays 0 until room setup runs, so a finish after permission denial reports a start time of
     * 0.
     */
    private long        startTime;
    /**
     * Set by a host control event; while true, the mic button is ignored so this user cannot
     * unmute.
     */
    private boolean     isAnchorMuteAudio = false;
    /**
     * Local record of the last mute-all request; it only drives the icon and the value posted on
     * the next click.
     */
    private boolean     isMuteAllAudio      = false;
    /**
     * Created only for video calls; for meetings it stays null, so mirror clicks and release are
     * skipped.
     */
    private LeLinkHelper mLeLinkHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 防止屏幕休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 隐藏标题栏&状态栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // setContentView comes after requestWindowFeature, because Android requires window
        // features to be requested before content is set.
        setContentView(R.layout.activity_video_meeting);
        // When permission is already held, setup runs here; otherwise the same four steps run
        // later from the grant callback. The order matters: initTRTCSDK creates the params and
        // managers that initViews reads, and enterRoom needs the layout for the local preview.
        if (checkPermission()) {
            initTRTCSDK();
            initViews();
            enterRoom();
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * 申请动态权限
     */
    private boolean checkPermission() {
        // Returns true only when both permissions are already held; the request below is
        // asynchronous and reports through the two callbacks.
        if (!AndPermission.hasPermissions(this, permissions)) {
            // 申请权限
            AndPermission.with(this)
                         .runtime()
                         .permission(permissions)
                         .onGranted(new Action<List<String>>() {
                             @Override
                             public void onAction(List<String> data) {
                                 // 申请的权限全部允许
                                 initTRTCSDK();
                                 initViews();
                                 enterRoom();
                                 startTime = System.currentTimeMillis();
                             }
                         })
                         .onDenied(new Action<List<String>>() {
                             @Override
                             public void onAction(List<String> data) {
                                 // 申请的权限中有不允许的
                                 ToastUtils.showShort("请开启相机与录音权限");
                                 finish();
                             }
                         }).start();
            // Returning false stops onCreate from touching uninitialised fields. If permission is
            // denied, finish and onDestroy run with mTRTCParams and mTRTCCloudManager still null,
            // which is why both check for null.
            return false;
        }
        return true;
    }

    private void initTRTCSDK() {
        Log.d(TAG, "enter initTRTCSDK ");
        Intent intent = getIntent();
        // Missing extras fall back to -1 for the numbers or null for the strings, and are passed
        // on unchanged.
        int     roomId      = intent.getIntExtra("roomId", -1);
        String  userId      = intent.getStringExtra("userId");
        int     sdkAppId    = intent.getIntExtra("sdkAppId", -1);
        String  userSig     = intent.getStringExtra("userSig");
        mCreateUserId       = intent.getStringExtra("createUserId");
        mCallType           = intent.getIntExtra("callType", -1);
        mRole               = intent.getIntExtra("role", Constant.ROLE_AUDIENCE);

        mTRTCParams = new TRTCCloudDef.TRTCParams(sdkAppId, userId, userSig, roomId, "", "");
        // Every user joins the SDK as anchor. The app-level mRole only decides button visibility,
        // the initial mute and the returned "master" value.
        mTRTCParams.role = TRTCCloudDef.TRTCRoleAnchor;

        // sharedInstance returns the process-wide engine; onDestroy releases it with
        // destroySharedInstance.
        TRTCCloud trtcCloud  = TRTCCloud.sharedInstance(this);
        mTRTCCloudManager = new TRTCCloudManager(trtcCloud, mTRTCParams, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        mTRTCCloudManager.setViewListener(this);
        mTRTCCloudManager.setTRTCListener(this);
        mTRTCCloudManager.initTRTCManager(false, true, true);
        mTRTCCloudManager.enableAEC(true);
        mTRTCCloudManager.enableANS(true);

        // The remote-user manager uses the same engine and asks this activity for render views
        // through getRemoteUserViewById.
        mTRTCRemoteUserManager = new TRTCRemoteUserManager(trtcCloud, this, false);

        if (mCallType == Constant.CALL_TYPE_VIDEO_CALL) {
            mLeLinkHelper = new LeLinkHelper(this, new LeLinkHelper.ScreenMirrorListener() {
                @Override
                public void onStart() {
                    // When mirroring starts, the screen turns landscape, the label changes so the
                    // next click stops mirroring, and the encoder resolution mode follows the
                    // orientation. onStop and onError both restore portrait and the idle label.
                    VideoMeetingActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    buttonScreenMirror.setText("退出投屏");
                    mTRTCCloudManager.setVideoResolutionMode(TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE);
                }

                @Override
                public void onStop() {
                    VideoMeetingActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    buttonScreenMirror.setText("投屏");
                    mTRTCCloudManager.setVideoResolutionMode(TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT);
                }

                @Override
                public void onError() {
                    VideoMeetingActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    buttonScreenMirror.setText("投屏");
                    mTRTCCloudManager.setVideoResolutionMode(TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT);
                }
            });
        }
        Log.d(TAG, "exit initTRTCSDK ");
    }

    private void initViews() {
        // Must run after initTRTCSDK, because it reads mTRTCParams, mCreateUserId and
        // mTRTCCloudManager.
        mVideoLayoutManager         = findViewById(R.id.video_view_layout);
        buttonCamera                = findViewById(R.id.button_camera);
        buttonMuteAllAudio          = findViewById(R.id.button_mute_all_audio);
        buttonHangup                = findViewById(R.id.button_hangup);
        buttonSwitchCamera          = findViewById(R.id.button_switch_camera);
        buttonMic                   = findViewById(R.id.button_mic);
        buttonScreenMirror          = findViewById(R.id.button_screen_mirror);

        buttonCamera.setOnClickListener(this);
        buttonMuteAllAudio.setOnClickListener(this);
        buttonHangup.setOnClickListener(this);
        buttonSwitchCamera.setOnClickListener(this);
        buttonMic.setOnClickListener(this);
        buttonScreenMirror.setOnClickListener(this);

        // Empties the singleton remote-user list at the start of the session;
        // onRemoteUserLeaveRoom later finishes the activity when this list is empty.
        RemoteUserConfigHelper.getInstance().clear();
        mVideoLayoutManager.setMySelfUserId(mTRTCParams.userId);
        mVideoLayoutManager.setCreateUserId(mCreateUserId);
        mVideoLayoutManager.setCallType(mCallType);
        buttonSwitchCamera.setImageResource(mTRTCCloudManager.isFrontCamera() ? R.mipmap.trtc_ic_camera_front : R.mipmap.trtc_ic_camera_back);

        // In meetings, hosts see the mute-all button and the audience does not; in video calls the
        // mirror button is shown. In any other case the layout's own visibility stays.
        if (mCallType == Constant.CALL_TYPE_VIDEO_MEETING) {
            if (mRole == Constant.ROLE_ANCHOR) {
                buttonMuteAllAudio.setVisibility(View.VISIBLE);
            } else if (mRole == Constant.ROLE_AUDIENCE) {
                buttonMuteAllAudio.setVisibility(View.GONE);
            }
        } else if (mCallType == Constant.CALL_TYPE_VIDEO_CALL) {
            buttonScreenMirror.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Preview and audio are started before joining, and the config flags are set to match. This
     * way the camera and mic toggles begin from a known enabled state.
     */
    private void enterRoom() {
        VideoConfig videoConfig = ConfigHelper.getInstance().getVideoConfig();
        // 开启本地视频的预览
        startLocalPreview();
        videoConfig.setEnableVideo(true);
        videoConfig.setPublishVideo(true);
        // 开启本地音频的发布
        mTRTCCloudManager.startLocalAudio();
        ConfigHelper.getInstance().getAudioConfig().setEnableAudio(true);

        // 如果为视频会议则第一次进入是默认静音
        if (mCallType == Constant.CALL_TYPE_VIDEO_MEETING) {
            if (mRole == Constant.ROLE_ANCHOR) {
                muteLocalAudio(false);
            } else if (mRole == Constant.ROLE_AUDIENCE) {
                muteLocalAudio(true);
            }
        }

        // The join result arrives asynchronously through onEnterRoom.
        mTRTCCloudManager.enterRoom();
    }

    /**
     * Undoes enterRoom step by step: preview stopped and its view recycled, audio stopped, config
     * flags cleared, then the room left. onError calls it before finish, and onDestroy calls it
     * again for the same session.
     */
    private void exitRoom() {
        VideoConfig videoConfig = ConfigHelper.getInstance().getVideoConfig();
        AudioConfig audioConfig = ConfigHelper.getInstance().getAudioConfig();
        stopLocalPreview();
        videoConfig.setEnableVideo(false);
        videoConfig.setPublishVideo(false);
        mTRTCCloudManager.stopLocalAudio();
        audioConfig.setEnableAudio(false);
        mTRTCCloudManager.exitRoom();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Hang-up only finishes the activity; leaving the room and releasing the SDK happen in
        // onDestroy.
        if (viewId == R.id.button_hangup) {
            finish();
        } else if (viewId == R.id.button_camera) {
            VideoConfig videoConfig = ConfigHelper.getInstance().getVideoConfig();
            // Both video flags flip together, then the SDK is muted with the inverse of the new
            // enable flag. For example, enabled true becomes false, muteLocalVideo(true) is called
            // and the disabled icon is shown.
            videoConfig.setEnableVideo(!videoConfig.isEnableVideo());
            videoConfig.setPublishVideo(!videoConfig.isPublishVideo());
            mTRTCCloudManager.muteLocalVideo(!videoConfig.isEnableVideo());
            buttonCamera.setImageResource(videoConfig.isEnableVideo() ? R.mipmap.remote_video_enable : R.mipmap.remote_video_disable);
        } else if (viewId == R.id.button_mute_all_audio) {
            // The posted value reflects the state before the flip. Starting from false, it posts
            // audio 0, the flag becomes true and the disabled icon appears; the next click posts 1
            // and reverts.
            MuteAllAudioClickEvent event = new MuteAllAudioClickEvent();
            event.roomId = mTRTCParams.roomId;
            event.audio = isMuteAllAudio ? 1 : 0;
            EventBus.getDefault().post(event);
            isMuteAllAudio = !isMuteAllAudio;
            buttonMuteAllAudio.setImageResource(isMuteAllAudio ? R.mipmap.ic_all_audio_disable : R.mipmap.ic_all_audio_enable);
        } else if (viewId == R.id.button_switch_camera) {
            mTRTCCloudManager.switchCamera();
            buttonSwitchCamera.setImageResource(mTRTCCloudManager.isFrontCamera() ? R.mipmap.trtc_ic_camera_front : R.mipmap.trtc_ic_camera_back);

        } else if (viewId == R.id.button_mic) {
            // Passing the current enable flag as the mute argument toggles the mic. Enabled true
            // gives muteLocalAudio(true), and false gives muteLocalAudio(false).
            if (!isAnchorMuteAudio) {
                muteLocalAudio(ConfigHelper.getInstance().getAudioConfig().isEnableAudio());
            }
        } else if (viewId == R.id.button_screen_mirror) {
            if (mLeLinkHelper != null) {
                // The button's own label picks the action. While it shows the idle text, a click
                // starts browsing for devices; after onStart relabels it, a click stops mirroring.
                if(buttonScreenMirror.getText().equals("投屏")) {
                    mLeLinkHelper.startBrowse();
                }  else {
                    mLeLinkHelper.stopScreenMirror();
                }
            }

        }
    }

    /**
     * 开启本地视频的预览
     */
    private void startLocalPreview( ) {
        // The local camera takes a big-stream view from the same layout pool as remote users,
        // keyed by this user's own id.
        TXCloudVideoView view = mVideoLayoutManager.allocCloudVideoView(mTRTCParams.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        //  设置本地画面的预览 View
        mTRTCCloudManager.setLocalPreviewView(view);
        //  启动本地摄像头预览
        mTRTCCloudManager.startLocalPreview();
    }

    /**
     * 停止本地视频的预览
     */
    private void stopLocalPreview() {
        mTRTCCloudManager.stopLocalPreview();
        // Returns the local view to the layout after the camera stops, so the slot can be reused.
        mVideoLayoutManager.recyclerCloudViewView(mTRTCParams.userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);

    }

    /**
     * 静音本地音频
     */
    private void muteLocalAudio(boolean mute) {
        // Keeps three things in step: the config enable flag (the inverse of mute), the SDK mute
        // and the mic icon. The mic click handler reads isEnableAudio as the current state.
        AudioConfig audioConfig = ConfigHelper.getInstance().getAudioConfig();
        audioConfig.setEnableAudio(!mute);
        mTRTCCloudManager.muteLocalAudio(mute);
        buttonMic.setImageResource(mute ? R.mipmap.mic_disable : R.mipmap.mic_enable);
    }

    /**
     * 更新每路画面的内容
     */
    private void onVideoChange(String userId, int streamType, boolean available) {
        // An existing view for this user and stream is reused, or a new one is allocated; if
        // allocation yields null, nothing is bound. On loss, only sub-stream views are recycled,
        // and big-stream views stay in place.
        if (available) {
            //  设置 view 给请求拉取的那个 用户
            TXCloudVideoView renderView = mVideoLayoutManager.findCloudViewView(userId, streamType);
            if (null == renderView) {
                //  分配渲染 view
                renderView = mVideoLayoutManager.allocCloudVideoView(userId, streamType);
            }
            if (null != renderView) {
                mTRTCRemoteUserManager.remoteUserVideoAvailable(userId, streamType, renderView);
                mTRTCRemoteUserManager.setRemoteFillMode(userId, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL, true);
            }
        } else {
            //  停止拉取该 userId 的远程画面
            mTRTCRemoteUserManager.remoteUserVideoUnavailable(userId, streamType);
            if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB) {
                mVideoLayoutManager.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);
            }
        }
        // Only big-stream changes drive the video status shown for the user in the layout.
        if (streamType == TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG) {
            mVideoLayoutManager.updateVideoStatus(userId, available);
        }
    }

    @Override
    public void onEnterRoom(long result) {
        // A non-negative result is the join time in milliseconds; a negative one means the join
        // failed.
        if (result >= 0) {
            Toast.makeText(this, "加入房间成功，耗时 " + result + " 毫秒", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Toast.makeText(this, "加入房间失败", Toast.LENGTH_SHORT).show();
        }
        // Reached only on failure; the room is left, but the activity stays open until the user
        // hangs up.
        exitRoom();
    }

    @Override
    public void onExitRoom(int reason) {

    }

    @Override
    public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
        // Any SDK error shows its message and code, leaves the room and closes the screen.
        Toast.makeText(this, "onError: " + errorMsg + "[" + errorCode + "]", Toast.LENGTH_SHORT).show();
        exitRoom();
        finish();
    }

    @Override
    public void onDisConnectOtherRoom(int errorCode, String errorMsg) {

    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {

    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int reason) {
        // Removes the user from the remote-user manager, then recycles both the big and the
        // sub-stream views.
        mTRTCRemoteUserManager.removeRemoteUser(userId);

        // 停止观看对方的画面
        mVideoLayoutManager.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG);
        mVideoLayoutManager.recyclerCloudViewView(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB);

        // If the shared remote-user config list is empty at this point, the call ends for this
        // user too.
        if (RemoteUserConfigHelper.getInstance().getRemoteUserConfigList().isEmpty()) {
            finish();
        }
    }

    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        onVideoChange(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, available);
    }


    @Override
    public void onUserAudioAvailable(String userId, boolean available) {

    }

    @Override
    public void onUserSubStreamAvailable(String userId, boolean available) {
        // Sub-stream availability goes through the same path, but a lost sub-stream also gets its
        // view recycled.
        onVideoChange(userId, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SUB, available);
    }

    @Override
    public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
        Log.i(TAG, "onFirstVideoFrame: userId = " + userId + " streamType = " + streamType + " width = " + width + " height = " + height);
        if (userId != null && mTRTCParams != null && userId.equals(mTRTCParams.userId)) {

        }
    }

    /**
     * The local entry and each remote entry are passed to the layout by userId, and the layout
     * updates the matching view's indicator.
     */
    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
        //  更新自己的网络质量
        mVideoLayoutManager.updateNetworkQuality(localQuality.userId, localQuality.quality);
        //  更新远端用户的网络质量
        for (TRTCCloudDef.TRTCQuality qualityInfo : remoteQuality) {
            mVideoLayoutManager.updateNetworkQuality(qualityInfo.userId, qualityInfo.quality);
        }
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
        // Each volume entry is routed by userId to its view's volume display.
        for (int i = 0; i < userVolumes.size(); i++) {
            mVideoLayoutManager.updateAudioVolume(userVolumes.get(i).userId, userVolumes.get(i).volume);
        }
    }

    @Override
    public void onStatistics(TRTCStatistics statistics) {

    }

    @Override
    public void onConnectOtherRoom(String userId, int errCode, String errMsg) {

    }

    @Override
    public void onAudioVolumeEvaluationChange(boolean isShowing) {
        // Shows or hides the volume bars on all views at once.
        if (isShowing) {
            mVideoLayoutManager.showAllAudioVolumeProgressBar();
        } else {
            mVideoLayoutManager.hideAllAudioVolumeProgressBar();
        }
    }

    @Override
    public void onAudioEffectFinished(int effectId, int code) {

    }

    @Override
    public void onSnapshotRemoteView(Bitmap bitmap) {

    }

    @Override
    public void onRecvSEIMsg(String userId, byte[] message) {

    }

    @Override
    public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {

    }

    @Override
    public void onMuteLocalVideo(boolean isMuting) {
        // The layout's status for the local view follows the mute state reported back by the
        // manager.
        mVideoLayoutManager.updateVideoStatus(mTRTCParams.userId, !isMuting);
    }

    @Override
    public void onMuteLocalAudio(boolean isMuting) {
        // Uses the same icon mapping as muteLocalAudio, here driven by the manager's report.
        buttonMic.setImageResource(!isMuting ? R.mipmap.mic_enable : R.mipmap.mic_disable);
    }

    /**
     * Called by the remote-user manager to get a render view; it uses the same find-or-allocate
     * logic as onVideoChange and can return null if the layout has no view to give.
     */
    @Override
    public TXCloudVideoView getRemoteUserViewById(String userId, int streamType) {
        TXCloudVideoView view = mVideoLayoutManager.findCloudViewView(userId, streamType);
        if (null == view) {
            view = mVideoLayoutManager.allocCloudVideoView(userId, streamType);
        }
        return view;
    }

    @Override
    public void onRemoteViewStatusUpdate(String userId, boolean isPlaying) {
        mVideoLayoutManager.updateVideoStatus(userId, isPlaying);
    }

    @Override
    public void finish() {
        // Builds the result on every finish path: hang-up, error, last user leaving and permission
        // denial. endTime minus startTime gives the session length in milliseconds, and the role
        // is returned under "master".
        Intent intent = new Intent();
        // 权限被拒绝时尚未初始化房间参数
        if (mTRTCParams != null) {
            intent.putExtra("roomId", mTRTCParams.roomId);
        }
        intent.putExtra("createUserId", mCreateUserId);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", System.currentTimeMillis());
        intent.putExtra("master", mRole);
        intent.putExtra("callType", mCallType);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Subscribe
    public void onControlVideoCallEvent(ControlVideoMeetingEvent event) {
        // Events for other rooms are ignored, and only meetings react. audio 0 sets the host-mute
        // flag and mutes; any other value clears the flag without unmuting, so the user unmutes
        // with the mic button.
        if (event.roomId == mTRTCParams.roomId) {
            if (mCallType == Constant.CALL_TYPE_VIDEO_MEETING) {
                isAnchorMuteAudio = event.controlConfig.audio == 0;
                if (isAnchorMuteAudio) {
                    muteLocalAudio(isAnchorMuteAudio);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, while unregistering happens only in
        // onDestroy. Without this check, a second register call would make EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no control event reaches the activity while it is being torn
        // down.
        EventBus.getDefault().unregister(this);
        // 权限被拒绝时 SDK 尚未初始化
        if (mTRTCCloudManager != null) {
            // exitRoom runs before the managers are destroyed because it still uses
            // mTRTCCloudManager and the layout.
            exitRoom();
            mTRTCCloudManager.destroy();
            mTRTCRemoteUserManager.destroy();
        }
        // The shared engine is released in every case, including after permission denial when no
        // manager was created.
        TRTCCloud.destroySharedInstance();
        //  销毁 LeLinkHelper
        if (mLeLinkHelper != null) {
            // Mirroring resources are freed and the field cleared, so the reference ends with the
            // activity.
            mLeLinkHelper.release();
            mLeLinkHelper = null;
        }
        super.onDestroy();
    }
}
