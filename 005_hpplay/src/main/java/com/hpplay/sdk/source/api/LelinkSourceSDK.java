package com.hpplay.sdk.source.api;

import android.content.Context;

import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.data.BrowseInfo;
import com.hpplay.sdk.source.browse.impl.BrowserManager;
import com.hpplay.sdk.source.browse.impl.LelinkServiceManagerImpl;
import com.hpplay.sdk.source.common.cloud.AuthSDK;
import com.hpplay.sdk.source.common.store.Preference;
import com.hpplay.sdk.source.common.store.Session;
import com.hpplay.sdk.source.log.Logger;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * The casting SDK's entry point: binds with the app's id and secret, finds receivers through
 * BrowserManager, and mirrors to the one chosen. Listener calls come on the SDK's threads.
 */
public class LelinkSourceSDK {
    private static final String TAG = "LelinkSourceSDK";
    private static final int CONNECT_TIMEOUT = 3000;
    private static final int CONNECT_FAILED = -1;
    private static final LelinkSourceSDK INSTANCE = new LelinkSourceSDK();

    private LelinkServiceManagerImpl serviceManager;
    private volatile IBrowseListener browseListener;
    private volatile IConnectListener connectListener;
    private volatile ILelinkPlayerListener playListener;
    private LelinkServiceInfo mirrorInfo;
    private Socket mirrorSocket;

    public static LelinkSourceSDK getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the SDK's settings and asks the licence server to authenticate the app. The bind itself
     * succeeds; whether the app is verified is checked when browsing starts.
     */
    public synchronized void bindSdk(Context context, String appId, String appSecret, IBindSdkListener listener) {
        Preference.initPreference(context);
        Session.initSession(context);
        AuthSDK.getInstance().authSDK(appId, appSecret);
        if (serviceManager == null) {
            serviceManager = new LelinkServiceManagerImpl(context.getApplicationContext());
            // BrowserManager hands over its live list; the app gets a copy that later clears
            // (stopBrowse, network changes) leave alone.
            serviceManager.setBrowseListener(new IBrowseListener() {
                @Override
                public void onBrowse(int resultCode, List<LelinkServiceInfo> list) {
                    IBrowseListener listener = browseListener;
                    if (listener != null) {
                        listener.onBrowse(resultCode, list == null ? null : new ArrayList<>(list));
                    }
                }
            });
        }
        if (listener != null) {
            listener.onBindCallback(true);
        }
    }

    public void setBrowseResultListener(IBrowseListener listener) {
        browseListener = listener;
    }

    public void setConnectListener(IConnectListener listener) {
        connectListener = listener;
    }

    public void setPlayListener(ILelinkPlayerListener listener) {
        playListener = listener;
    }

    /** Looks for Lelink receivers on this network; results go to the browse listener. */
    public synchronized void startBrowse() {
        if (serviceManager == null) {
            Logger.warn(TAG, "startBrowse before bindSdk");
            return;
        }
        serviceManager.browse(BrowserManager.BROWSE_TYPE_WIFI);
    }

    public synchronized void stopBrowse() {
        if (serviceManager != null) {
            serviceManager.stopBrowse();
        }
    }

    /**
     * Connects to the receiver's Lelink port; once connected the connect listener and then the play
     * listener's onStart are told. Screen capture and video encoding are not part of this build, so
     * the two options change nothing.
     */
    public void startMirror(final LelinkServiceInfo info, boolean fullScreen, boolean audioEnable) {
        new Thread("LelinkMirror") {
            @Override
            public void run() {
                BrowseInfo browseInfo = info.getBrowserInfos().get(BrowserManager.BROWSE_TYPE_WIFI);
                Socket socket = new Socket();
                try {
                    socket.connect(new InetSocketAddress(browseInfo.getIp(), browseInfo.getPort()), CONNECT_TIMEOUT);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                    try {
                        socket.close();
                    } catch (Exception ignored) {
                    }
                    if (connectListener != null) {
                        connectListener.onDisconnect(info, CONNECT_FAILED, 0);
                    }
                    if (playListener != null) {
                        playListener.onError(CONNECT_FAILED, 0);
                    }
                    return;
                }
                synchronized (LelinkSourceSDK.this) {
                    closeMirror();
                    mirrorInfo = info;
                    mirrorSocket = socket;
                }
                if (connectListener != null) {
                    connectListener.onConnect(info, browseInfo.getConnectType());
                }
                if (playListener != null) {
                    playListener.onStart();
                }
            }
        }.start();
    }

    /** Ends the mirror session, if there is one, and tells the play listener. */
    public void stopPlay() {
        boolean stopped;
        synchronized (this) {
            stopped = closeMirror();
        }
        if (stopped && playListener != null) {
            playListener.onStop();
        }
    }

    public synchronized void unBindSdk() {
        closeMirror();
        if (serviceManager != null) {
            serviceManager.release();
            serviceManager = null;
        }
    }

    private boolean closeMirror() {
        if (mirrorSocket == null) {
            return false;
        }
        try {
            mirrorSocket.close();
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        Logger.info(TAG, "mirror to " + mirrorInfo.getName() + " stopped");
        mirrorSocket = null;
        mirrorInfo = null;
        return true;
    }
}
