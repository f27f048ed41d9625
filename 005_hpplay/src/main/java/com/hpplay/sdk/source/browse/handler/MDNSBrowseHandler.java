/*
 * Browses the local network over mDNS for the _leboremote._tcp service and turns each qualifying
 * discovery into a BrowseInfo passed to the callback's serviceAdded. start holds a Wi-Fi multicast
 * lock and a Browse instance until the next start, stop or release closes both through
 * closeBrowse. The inner listener filters discoveries by their TXT version and channel values,
 * then builds the info with a connect type that AliveTask uses to choose TCP or cloud checking. A
 * debug marker file found at construction disables the vv "1" special case.
 */
package com.hpplay.sdk.source.browse.handler;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.hpplay.common.utils.ContextPath;
import com.hpplay.sdk.source.browse.callback.BrowseCallback;
import com.hpplay.sdk.source.browse.data.BrowseInfo;
import com.hpplay.sdk.source.browse.impl.BrowserManager;
import com.hpplay.sdk.source.common.store.Session;
import com.hpplay.sdk.source.log.Logger;
import com.hpplay.sdk.source.mdns.Browse;
import com.hpplay.sdk.source.mdns.DNSSDListener;
import com.hpplay.sdk.source.mdns.ServiceInstance;
import com.hpplay.sdk.source.mdns.xbill.dns.Message;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MDNSBrowseHandler {
    public static final String TAG = "MDNSBrowseHandler";

    private static final String SERVICE_TYPE = "_leboremote._tcp.local.";

    /**
     * The three types are 0, 1 and 2, each one more than the previous; AliveTask reads the first
     * two to choose how a device is checked.
     */
    protected static final int CONNECT_TYPE_TCP = 0;
    protected static final int CONNECT_TYPE_HTTP = CONNECT_TYPE_TCP + 1;
    protected static final int CONNECT_TYPE_2 = CONNECT_TYPE_HTTP + 1;

    private Browse browse;

    private Context context;
    private WifiManager.MulticastLock multicastLock;
    private BrowseCallback callback;
    // Turned off when the debug marker file is present
    private boolean filterNewLelinkV1 = true;


    public MDNSBrowseHandler(Context context) {
        this.context = context;
        Logger.debug(TAG, "MDNSBrowseHandler");
        // The marker is a file named lebo_debug inside the session's sdcard_hpplay path; only
        // whether it exists matters, and only at construction.
        String path = ContextPath.jointPath(Session.getInstance().contextPath.getPath("sdcard_hpplay"), "lebo_debug");
        File file = new File(path);
        if (file != null && file.exists()) {
            filterNewLelinkV1 = false;
        }
    }


    /**
     * The listener copies the callback when start runs, so a change made afterwards only takes
     * effect on the next start.
     */
    public void setCallback(BrowseCallback cb) {
        this.callback = cb;
    }

    public synchronized void start() {
        try {
            // Closing first releases any lock and browser left from an earlier start, so repeated
            // starts do not leave extra multicast locks held.
            closeBrowse();
            // Wi-Fi drops multicast packets unless a lock is held while browsing.
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            multicastLock = wifiManager.createMulticastLock(TAG);
            multicastLock.acquire();
            if (browse == null) {
                Logger.debug(TAG, "create new mdns service");
                browse = new Browse(SERVICE_TYPE);
            } else {
                Logger.debug(TAG, "use old mdns service");
            }
            // The listener receives the callback and filterNewLelinkV1 values current at this
            // moment.
            browse.start(new DnssdListener(callback, filterNewLelinkV1));
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
    }


    /**
     * Because the callback is cleared, a later start without setCallback gives the listener a null
     * callback, and it then reports nothing.
     */
    public void stop() {
        closeBrowse();
        if (null != callback) {
            callback = null;
        }
    }

    /**
     * Unlike stop, the callback is kept, so start can be called again with it.
     */
    public void release() {
        Logger.debug(TAG, " releaseAsync");
        closeBrowse();
    }

    private void closeBrowse() {
        try {
            if (null != browse) {
                browse.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        // Cleared even if close threw, so the next start creates a new Browse.
        browse = null;
        // Releasing only a held lock avoids the exception Android throws when an unheld multicast
        // lock is released.
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
            multicastLock = null;
        }
    }

    private class DnssdListener implements DNSSDListener {
        /**
         * Captured at start, so stop clearing the handler's own field leaves this copy unchanged.
         */
        private BrowseCallback callback;
        private boolean filterNewLelinkV1;

        private DnssdListener(BrowseCallback callback, boolean filterNewLelinkV1) {
            this.callback = callback;
            this.filterNewLelinkV1 = filterNewLelinkV1;
        }

        @Override
        public void handleException(Object mDNSObject, Exception e) {
            // A "no route to host" IOException is ignored and browsing goes on; any other
            // exception is logged and stops browsing through the handler's stop, which also clears
            // the handler's callback.
            if (e instanceof IOException && "no route to host".equalsIgnoreCase(e.getMessage()))
                return;
            Logger.error(TAG, e);
            stop();
        }

        @Override
        public void serviceDiscovered(Object mDNSObject, ServiceInstance serviceInstance) {
            Map<String, String> txtAttributes = serviceInstance.getTextAttributes();
            if (txtAttributes == null) return;
            String versionText = txtAttributes.get("version");
            String channel = txtAttributes.get("channel");
            // Stays -1 when the version is missing or not a number, so such a service can pass
            // only through the cp 60001 match.
            float version = -1;
            try {
                if (!TextUtils.isEmpty(versionText)) {
                    version = Float.parseFloat(versionText);
                }
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            // The fourth dash-separated part of the channel is the cp value
            String cp = "";
            if (!TextUtils.isEmpty(channel)) {
                String[] channels = channel.split("-");
                // Example: channel "a-b-c-60001" splits into four parts and gives cp "60001"; a
                // channel with fewer than four parts leaves cp empty.
                if (null != channels && channels.length >= 4) {
                    cp = channels[3];
                }
            }
            Logger.info(TAG, "serviceResolved Property parse name:version:" + version + " channel:" + cp + " isFilter501Version:" + Session.getInstance().isFilter501Version);
            if (null != callback) {
                if (Session.getInstance().isFilter501Version) {
                    if ((version > 2.9f && !cp.contains("5.0.1.")) || cp.equalsIgnoreCase("60001")) {
                        try {
                            // A failure while building or delivering the info is logged, and only
                            // this service is skipped.
                            callback.serviceAdded(buildBrowseInfo(serviceInstance, txtAttributes));
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                } else {
                    if (version > 2.9f || cp.equalsIgnoreCase("60001")) {
                        try {
                            callback.serviceAdded(buildBrowseInfo(serviceInstance, txtAttributes));
                        } catch (Exception e) {
                            Logger.error(TAG, e);
                        }
                    }
                }
            }

        }

        @Override
        public void serviceRemoved(Object mDNSObject, ServiceInstance serviceInstance) {
            // Removal is only logged; the callback is not told.
            Logger.info(TAG, "Service Removed - " + serviceInstance);
        }

        @Override
        public void receiveMessage(Object mDNSObject, Message message) {
        }


        /**
         * vv empty or "0" gives type 0, and vv "1" with the filter on also gives type 0. Any other
         * vv gives type 1. The type is stored in the info (AliveTask checks type 0 over TCP, type 1
         * through the cloud) and decides whether vv is copied into the extras.
         */
        private BrowseInfo buildBrowseInfo(ServiceInstance serviceInstance, Map<String, String> txtAttributes) {
            // CONNECT_TYPE_TCP means the "vv" field is left out of the attributes
            int connectType = CONNECT_TYPE_TCP;
            String vv = txtAttributes.get("vv");
            Logger.info(TAG, "resolveServiceInfo vv:" + vv + " isFilterNewLelinkV1:" + filterNewLelinkV1);
            // Example: vv "2" gives type 1; vv "1" gives type 0 normally, but type 1 when the
            // debug marker file has turned the filter off.
            if (!TextUtils.isEmpty(vv) && !vv.equalsIgnoreCase("0")) {
                if (filterNewLelinkV1 && vv.equalsIgnoreCase("1")) {
                    connectType = CONNECT_TYPE_TCP;
                } else {
                    connectType = CONNECT_TYPE_HTTP;
                }
            }
            BrowseInfo info = new BrowseInfo(BrowserManager.BROWSE_TYPE_WIFI, 1);
            info.setConnectType(connectType);
            info.setName(serviceInstance.getName().getInstance());
            InetAddress[] addresses = serviceInstance.getAddresses();
            if (null != addresses) {
                // Only the first resolved address becomes the IP.
                info.setIp(addresses[0].getHostAddress());
            }
            // A newly discovered service starts online and alive; AliveTask's TCP check may later
            // change both flags.
            info.setOnline(true);
            info.setAlive(true);
            String uid = txtAttributes.get("u");
            if (!TextUtils.isEmpty(uid)) {
                info.setUid(uid);
            }
            String port = txtAttributes.get("lelinkport");
            if (!TextUtils.isEmpty(port)) {
                try {
                    // A port that is not an integer is logged and left unset.
                    info.setPort(Integer.parseInt(port));
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
            // A new map is filled instead of storing txtAttributes, so leaving out vv does not
            // alter the service's own attribute map.
            Map<String, String> attributes = new HashMap<String, String>();
            Iterator<String> it = txtAttributes.keySet().iterator();
            StringBuilder sb = new StringBuilder();
            sb.append(serviceInstance.getName().getInstance()).append("  -- ");
            Logger.debug(TAG, "------------> " + serviceInstance.getName().getInstance());
            while (it.hasNext()) {
                String key = it.next();
                // The key is compared ignoring case, so "VV" is left out as well.
                if (connectType == CONNECT_TYPE_TCP && key.equalsIgnoreCase("vv")) {
                    Logger.debug(TAG, "filter new lelink field vv");
                    continue;
                }
                String value = txtAttributes.get(key);
                attributes.put(key, value);
                sb.append(key).append("  ").append(value).append(" ");
            }
            info.setExtras(attributes);

            return info;
        }
    }
}
