/*
 * Drives screen casting through the Lelink source SDK. startBrowse shows a searching dialog, binds
 * the SDK on first use (registering browse, connect and player listeners), then starts a device
 * search. SDK callbacks never touch the UI directly; they post message codes to UIHandler.
 * UIHandler shows the progress dialog, a device-picker dialog or a failure toast, and forwards
 * play start, stop and error to the caller's ScreenMirrorListener. Picking a device starts
 * mirroring, and release dismisses any dialogs, stops playback and unbinds the SDK.
 */
package com.calbeno.uniplugin.videomeeting.lelink;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hpplay.sdk.source.api.IBindSdkListener;
import com.hpplay.sdk.source.api.IConnectListener;
import com.hpplay.sdk.source.api.ILelinkPlayerListener;
import com.hpplay.sdk.source.api.LelinkSourceSDK;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 乐播投屏服务助手类
 */
public class LeLinkHelper {
    private static final String TAG = "LeLinkHelper";

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * Message codes routed through sendMessageToUiHandler and dispatched in
     * UIHandler.handleMessage; they only need to be distinct from each other.
     */
    private static final int MSG_SEARCHING = 100;
    private static final int MSG_SEARCH_RESULT = 101;
    private static final int MSG_SEARCH_FAILED = 102;
    private static final int MSG_START_PLAY = 103;
    private static final int MSG_STOP_PLAY = 104;
    private static final int MSG_PLAY_ERROR = 105;
    private static final int MSG_RELEASE = 106;

    /**
     * Used both to bind the SDK and as the context for every dialog and toast the handler creates.
     */
    private Context mContext;
    private Handler mUiHandler;
    /**
     * Becomes true only after a successful bind callback, so later startBrowse calls skip binding
     * and go straight to the search.
     */
    private boolean mIsInit = false;
    private ScreenMirrorListener mScreenMirrorListener;

    public LeLinkHelper(Context context, ScreenMirrorListener listener) {
        mContext = context;
        mScreenMirrorListener = listener;
        init();
    }

    private void init() {
        // A Handler built with the no-argument constructor attaches to the Looper of the
        // constructing thread, so every UI message is handled on that thread. It throws if that
        // thread has no Looper.
        mUiHandler = new UIHandler(this);
    }

    /**
     * 开始搜索可投屏设备并展示对话框
     */
    public void startBrowse() {
        Log.d(TAG, "startBrowse");
        // Posted before binding so the progress dialog appears even while the asynchronous bind is
        // still pending.
        sendMessageToUiHandler(Message.obtain(null, MSG_SEARCHING));
        if (mIsInit) {
            startBrowseInternal();
        } else {
            // Binding completes asynchronously, so listener registration and the first search
            // happen inside the callback rather than after this call returns.
            LelinkSourceSDK.getInstance().bindSdk(mContext, APP_ID, APP_SECRET,
                    new IBindSdkListener() {
                        @Override
                        public void onBindCallback(boolean success) {
                            if (success) {
                                // 设置搜索结果监听
                                LelinkSourceSDK.getInstance().setBrowseResultListener(mBrowserListener);
                                // 设置手机端与接收端连接监听
                                LelinkSourceSDK.getInstance().setConnectListener(mConnectListener);
                                // 设置播放监听器，监听播放状态
                                LelinkSourceSDK.getInstance().setPlayListener(mLelinkPlayerListener);

                                // Set only after all three listeners are registered, so a later
                                // startBrowse never searches without them.
                                mIsInit = true;
                                startBrowseInternal();
                            } else {
                                // 初始化过程出现异常错误
                                sendMessageToUiHandler(Message.obtain(null, MSG_SEARCH_FAILED));
                            }
                        }
                    });
        }
    }

    private void startBrowseInternal() {
        Log.d(TAG, "startBrowseInternal");
        LelinkSourceSDK.getInstance().startBrowse();
    }

    /**
     * 结束投屏，如果要再次投屏必须重新搜索
     */
    public void stopScreenMirror() {
        LelinkSourceSDK.getInstance().stopPlay();
    }

    /**
     * 释放资源，停止投屏
     */
    public void release() {
        // Dismissal goes through the queue, not inline. When called on the handler's thread, the
        // dialogs therefore close after stopPlay and unBindSdk have returned.
        sendMessageToUiHandler(Message.obtain(null, MSG_RELEASE));
        LelinkSourceSDK.getInstance().stopPlay();
        LelinkSourceSDK.getInstance().unBindSdk();
    }

    private void sendMessageToUiHandler(Message msg) {
        // A zero delay still queues the message, so handling never runs inline, even when called
        // on the handler's thread.
        sendMessageToUiHandlerDelayed(msg, 0);
    }

    private void sendMessageToUiHandlerDelayed(Message msg, long delayMillis) {
        // If the handler is absent, the message is dropped silently rather than failing.
        if (mUiHandler != null) {
            mUiHandler.sendMessageDelayed(msg, delayMillis);
        }
    }

    private static class UIHandler extends Handler {
        /**
         * Weak so that queued messages do not keep the helper alive. Once it is collected,
         * handleMessage returns without doing anything.
         */
        private WeakReference<LeLinkHelper> mReference;
        /**
         * The dialogs live on the handler, so successive messages can find and dismiss the ones
         * shown earlier.
         */
        private ProgressDialog mProgressDialog;
        private AlertDialog mDevicesDialog;

        UIHandler(LeLinkHelper helper) {
            mReference = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            LeLinkHelper helper = mReference.get();
            if (helper == null) {
                return;
            }

            switch (msg.what) {
                case MSG_SEARCHING:
                    // 展示正在搜索的ProgressDialog
                    if (mProgressDialog == null || !mProgressDialog.isShowing()) {
                        mProgressDialog = new ProgressDialog(helper.mContext);
                        mProgressDialog.setMessage("正在查找可投屏设备，请稍后…");
                        mProgressDialog.show();
                    }
                    break;
                case MSG_SEARCH_RESULT:
                    // 关闭正在搜索的ProgressDialog，弹出展示搜索结果的AlertDialog
                    hideProgressDialog();

                    // Closes any earlier picker so repeated search results replace it instead of
                    // stacking dialogs.
                    hideDevicesDialog();

                    // Names are built in the same order as the list, so the clicked index maps
                    // straight back to a device. With devices [A, B], tapping the second row gives
                    // which = 1 and mirrors B.
                    final List<LelinkServiceInfo> devices = (List<LelinkServiceInfo>) msg.obj;
                    String[] deviceNames = new String[devices.size()];
                    for (int i = 0; i < devices.size(); i++) {
                        deviceNames[i] = devices.get(i).getName();
                    }
                    mDevicesDialog = new AlertDialog.Builder(helper.mContext).setItems(
                            deviceNames, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 选择了一台设备，开始进行投屏
                                    LelinkSourceSDK.getInstance()
                                            .startMirror(devices.get(which), true, true);
                                }
                            }).show();
                    break;
                case MSG_SEARCH_FAILED:
                    // 提示搜索接收端失败
                    hideProgressDialog();
                    Toast.makeText(helper.mContext, "未检测到可投屏的设备", Toast.LENGTH_SHORT).show();
                    break;
                case MSG_START_PLAY:
                    // Called without a null check, so the listener passed to the constructor must
                    // be non-null once playback events arrive.
                    helper.mScreenMirrorListener.onStart();
                    break;
                case MSG_STOP_PLAY:
                    helper.mScreenMirrorListener.onStop();
                    break;
                case MSG_PLAY_ERROR:
                    helper.mScreenMirrorListener.onError();
                    break;
                case MSG_RELEASE:
                    // Only closes the dialogs; the SDK teardown itself is done directly in
                    // release.
                    hideProgressDialog();
                    hideDevicesDialog();
                    break;
                default:
                    break;
            }
        }

        /**
         * 关闭搜索提示框（ProgressDialog）
         */
        private void hideProgressDialog() {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

        /**
         * 关闭搜索结果展示框（AlertDialog）
         */
        private void hideDevicesDialog() {
            if (mDevicesDialog != null && mDevicesDialog.isShowing()) {
                mDevicesDialog.dismiss();
            }
        }
    }

    // 搜索可投屏设备监听
    private IBrowseListener mBrowserListener = new IBrowseListener() {
        @Override
        public void onBrowse(int resultCode, List<LelinkServiceInfo> list) {
            // The list is accepted only when the result code is 1 and it is non-empty. Browsing is
            // stopped at that first result, so the picker shows only that list. Codes 3 and -1
            // report failure, and any other combination posts nothing.
            if (resultCode == 1 && list != null && !list.isEmpty()) {
                LelinkSourceSDK.getInstance().stopBrowse();
                sendMessageToUiHandler(Message.obtain(null, MSG_SEARCH_RESULT, list));
            } else if (resultCode == 3 || resultCode == -1) {
                sendMessageToUiHandler(Message.obtain(null, MSG_SEARCH_FAILED));
            }
        }
    };

    // 手机与接收端连接监听
    private IConnectListener mConnectListener = new IConnectListener() {
        @Override
        public void onConnect(LelinkServiceInfo lelinkServiceInfo, int connectType) {
            // Connection changes are only logged; the UI reacts to player events instead.
            Log.d(TAG, "onConnect: " + lelinkServiceInfo.getName());
        }

        @Override
        public void onDisconnect(LelinkServiceInfo lelinkServiceInfo, int what, int extra) {
            Log.d(TAG, "onDisconnect:" + lelinkServiceInfo.getName() + " disConnectType:" + what + " extra:" + extra);
        }
    };

    // 播放监听器，监听播放状态
    private ILelinkPlayerListener mLelinkPlayerListener = new ILelinkPlayerListener() {
        @Override
        public void onStart() {
            Log.d(TAG, "onStart");
            // Player callbacks are relayed as messages so ScreenMirrorListener always runs on the
            // handler's thread.
            sendMessageToUiHandler(Message.obtain(null, MSG_START_PLAY));
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
            Log.d(TAG, "onStop");
            sendMessageToUiHandler(Message.obtain(null, MSG_STOP_PLAY));
        }

        @Override
        public void onLoading() {
        }

        @Override
        public void onSeekComplete(int position) {
        }

        @Override
        public void onPositionUpdate(long duration, long position) {
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public void onError(int what, int extra) {
            Log.d(TAG, "onError what:" + what + " extra:" + extra);
            sendMessageToUiHandler(Message.obtain(null, MSG_PLAY_ERROR));
        }

        @Override
        public void onInfo(int what, int extra) {
        }

        @Override
        public void onVolumeChanged(float percent) {
        }
    };

    /**
     * Implemented by the caller. Each method is invoked from UIHandler, so implementations run on
     * the Looper thread that created the helper.
     */
    public interface ScreenMirrorListener {
        void onStart();

        void onStop();

        void onError();
    }
}
