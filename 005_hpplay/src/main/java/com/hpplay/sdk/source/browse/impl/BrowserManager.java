/*
 * Coordinates device discovery. startBrowse picks a set of browse adapters from a browse type,
 * starts them and arms a 30-second auto-stop. Each adapter reports added, removed and alive
 * devices back through BrowserServiceListener. That listener merges each report into serviceInfos,
 * rebuilds onlineServiceInfos from the online entries, sorts it and hands it to the
 * IBrowseListener. When device sync is enabled, SyncListener receives synced devices from
 * LelinkDeviceManager, copies fresh scan data onto them and routes their browse infos back into
 * the matching adapters. Stop, reset and the network-change handlers clear both lists and tear
 * down the adapters.
 */
package com.hpplay.sdk.source.browse.impl;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;

import com.hpplay.common.utils.NetworkUtil;
import com.hpplay.sdk.source.browse.adapter.BaseBrowseAdapter;
import com.hpplay.sdk.source.browse.adapter.DlnaBrowseAdapter;
import com.hpplay.sdk.source.browse.adapter.ImBrowseAdapter;
import com.hpplay.sdk.source.browse.adapter.LelinkBrowseAdapter;
import com.hpplay.sdk.source.browse.device.DeviceManagerImpl;
import com.hpplay.sdk.source.browse.api.IBrowseListener;
import com.hpplay.sdk.source.browse.api.IParceResultListener;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;
import com.hpplay.sdk.source.browse.data.BrowseInfo;
import com.hpplay.sdk.source.browse.callback.BrowseCallback;
import com.hpplay.sdk.source.common.cloud.AuthSDK;
import com.hpplay.sdk.source.common.cloud.SourceDataReport;
import com.hpplay.sdk.source.common.store.Preference;
import com.hpplay.sdk.source.common.utils.HapplayUtils;
import com.hpplay.sdk.source.util.SdkConfig;
import com.hpplay.sdk.source.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BrowserManager {
    private static final String TAG = "BrowserManager";
    private Context context;
    /**
     * Adapters keyed by BROWSE_TYPE_WIFI, BROWSE_TYPE_DLNA or BROWSE_TYPE_IM;
     * dispatchBrowserInfoToSession looks adapters up by the BrowseInfo type using the same keys.
     */
    private SparseArray<BaseBrowseAdapter> adapters;
    /**
     * Every scanned device, online or not, as merged by the listener. As a CopyOnWriteArrayList,
     * its iterators walk a snapshot, so serviceRemoved can remove entries inside its loop without
     * an exception.
     */
    private List<LelinkServiceInfo> serviceInfos;
    /**
     * Subset of serviceInfos whose entries report isOnLine, rebuilt and sorted after every change.
     * This same list object is what onBrowse receives, so its contents can change after the
     * callback returns.
     */
    private List<LelinkServiceInfo> onlineServiceInfos;
    private BrowserServiceListener serviceListener;

    private SyncListener syncListener;
    private LelinkDeviceManager deviceManager;

    /**
     * When true, stop and reset do not call release on the device manager and startBrowse skips
     * device sync; the flag is also passed to every adapter.
     */
    private boolean standalone;
    private boolean paused;
    private boolean verified;
    private IBrowseListener browseListener;
    public final static int BROWSE_TYPE_WIFI = 1;
    public final static int BROWSE_TYPE_DLNA = 3;
    public final static int BROWSE_TYPE_IM = 4;

    /**
     * Value of browseMode when no browse is active; createAdapters also accepts it and then
     * creates no adapters.
     */
    public final static int BROWSE_MODE_STOPPED = -2500;
    private int browseMode = BROWSE_MODE_STOPPED;

    /**
     * The three adapter flags use distinct bits, so one browse type can request several adapters
     * at once.
     */
    private final static int FLAG_LELINK_ADAPTER = 0x1;

    private final static int FLAG_DLNA_ADAPTER = 0x10;
    private final static int FLAG_IM_ADAPTER = 0x100;
    private final static String VERSION_ONE = "1";
    private final static String VERSION_TWO = "2";
    private Handler handler;
    /**
     * Milliseconds (30 000) after which the runnable posted by startBrowse stops all adapters.
     */
    private final static int AUTO_STOP_DELAY = 30 * 1000;

    BrowserManager(Context context) {
        this(context, false);
    }

    BrowserManager(Context context, boolean standalone) {
        this.context = context;
        this.standalone = standalone;
        adapters = new SparseArray<>();
        serviceInfos = new CopyOnWriteArrayList<>();
        onlineServiceInfos = new CopyOnWriteArrayList<>();
        serviceListener = new BrowserServiceListener(this);
        // Runs the auto-stop runnable on the main thread; startBrowse and stopBrowse both remove
        // every pending callback from it.
        handler = new Handler(context.getMainLooper());

        // The sync listener and device manager exist only when device sync is enabled. setListener
        // does nothing inside LelinkDeviceManager until its inner manager is loaded, which is why
        // startBrowse attaches the listener again after loadDeviceManager.
        if (!SdkConfig.isDeviceSyncDisabled()) {
            syncListener = new SyncListener(this);
            deviceManager = LelinkDeviceManager.getInstance();
            deviceManager.setListener(syncListener);
        }
    }

    protected List<LelinkServiceInfo> getOnlineServiceInfos() {
        return onlineServiceInfos;
    }

    /**
     * Builds flags from the browse type, then creates each flagged adapter only if none is stored
     * under its key, so repeated calls keep existing adapters. Example: BROWSE_TYPE_DLNA (3) gives
     * 0x10 | 0x100 = 0x110, which creates the DLNA and IM adapters; an unlisted type such as 2
     * falls to default and creates all three.
     */
    private void createAdapters(int browseType) {
        int browseFlags = 0;
        switch (browseType) {
            case BROWSE_TYPE_WIFI:
                browseFlags = FLAG_LELINK_ADAPTER | FLAG_IM_ADAPTER;
                break;
            case BROWSE_TYPE_DLNA:
                browseFlags = FLAG_DLNA_ADAPTER | FLAG_IM_ADAPTER;
                break;
            case BROWSE_TYPE_IM:
                browseFlags = FLAG_IM_ADAPTER;
                break;
            case BROWSE_MODE_STOPPED:
                browseFlags = 0;
                break;
            default:
                browseFlags = FLAG_DLNA_ADAPTER | FLAG_LELINK_ADAPTER | FLAG_IM_ADAPTER;
                break;
        }
        if ((browseFlags & FLAG_LELINK_ADAPTER) != 0 && null == adapters.get(BROWSE_TYPE_WIFI)) {
            adapters.put(BROWSE_TYPE_WIFI, new LelinkBrowseAdapter(context, serviceListener, standalone));
        }
        if ((browseFlags & FLAG_DLNA_ADAPTER) != 0 && null == adapters.get(BROWSE_TYPE_DLNA)) {
            adapters.put(BROWSE_TYPE_DLNA, new DlnaBrowseAdapter(context, serviceListener, standalone));
        }
        if ((browseFlags & FLAG_IM_ADAPTER) != 0 && null == adapters.get(BROWSE_TYPE_IM)) {
            adapters.put(BROWSE_TYPE_IM, new ImBrowseAdapter(context, serviceListener, standalone));
        }
    }

    protected synchronized void startBrowse(int browseType) {
        try {

            // Once read as true, the stored verification flag is cached and not read again.
            if (!verified) {
                verified = Preference.getInstance().get("sdk_verify_successful", false);
            }
            // Browsing is refused when the SDK is neither verified nor set to skip verification,
            // or when the auth status code is 402. Both lists are then cleared and the listener
            // receives -1 with the empty online list.
            if (!verified && !SdkConfig.isVerifySkipped() || AuthSDK.getInstance().mAuthStatusCode == 402) {
                onlineServiceInfos.clear();
                serviceInfos.clear();
                if (null != browseListener) {
                    browseListener.onBrowse(-1, onlineServiceInfos);
                }
                return;
            }
            // onMobileEnabled reads browseMode to decide whether a browse is running.
            browseMode = browseType;

            createAdapters(browseType);
            // Starts every stored adapter, including ones kept from an earlier call with a
            // different type.
            int size = adapters.size();
            for (int i = 0; i < size; i++) {
                BaseBrowseAdapter adapter = adapters.valueAt(i);
                adapter.startBrowse();
            }

            // loadDeviceManager only creates the inner manager after pause has marked auth as
            // successful. Sync results arrive in SyncListener.onSync.
            if (null != deviceManager && !standalone && !SdkConfig.isDeviceSyncDisabled()) {
                deviceManager.loadDeviceManager(context);
                deviceManager.setListener(syncListener);
                deviceManager.syncDevices();
            }

            // Removing earlier callbacks first means each startBrowse restarts the 30-second
            // window. When the runnable fires, it stops and drops all adapters and reports code 3
            // with the current online list, but it leaves browseMode and both lists unchanged.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null == adapters) {
                            return;
                        }
                        Logger.debug(TAG, " auto stop browse ");
                        int size = adapters.size();
                        for (int i = 0; i < size; i++) {
                            BaseBrowseAdapter adapter = adapters.valueAt(i);
                            if (null != adapter) {
                                adapter.stopBrowse();
                            }
                        }
                        adapters.clear();
                        if (browseListener != null) {
                            browseListener.onBrowse(3, onlineServiceInfos);
                        }
                    }
                }, AUTO_STOP_DELAY);
            }
        } catch (Exception e) {
            // Any exception during start is only logged, so the caller gets no error.
            Logger.error(TAG, e.toString());
        }

    }

    /**
     * Cancels the pending auto-stop, then stops and removes every adapter. It clears both lists
     * with notification code 2 and, unless standalone, releases the device manager.
     */
    protected void stopBrowse() {
        browseMode = BROWSE_MODE_STOPPED;
        handler.removeCallbacksAndMessages(null);
        if (null != adapters) {
            int size = adapters.size();
            for (int i = 0; i < size; i++) {
                BaseBrowseAdapter adapter = adapters.valueAt(i);
                if (null != adapter) {
                    adapter.stopBrowse();
                }
            }
            adapters.clear();
        }
        clearAndNotify();
        if (null != deviceManager && !standalone) {
            deviceManager.release();
        }
    }

    /**
     * Tears down like stopBrowse, but it leaves a pending auto-stop in place and clears the lists
     * without notifying the listener.
     */
    protected void reset() {
        browseMode = BROWSE_MODE_STOPPED;
        if (null != adapters) {
            int size = adapters.size();
            for (int i = 0; i < size; i++) {
                BaseBrowseAdapter adapter = adapters.valueAt(i);
                if (null != adapter) {
                    adapter.stopBrowse();
                }
            }
        }
        if (null != onlineServiceInfos) {
            onlineServiceInfos.clear();
        }
        if (null != serviceInfos) {
            serviceInfos.clear();
        }
        if (null != adapters)
            adapters.clear();
        if (null != deviceManager && !standalone) {
            deviceManager.release();
        }
    }

    protected void setBrowseListener(IBrowseListener browseListener) {
        this.browseListener = browseListener;
    }

    /**
     * Marking auth success on the shared device manager is the precondition for the next
     * startBrowse to load the inner manager.
     */
    protected void pause() {
        paused = true;
        if (null != deviceManager) {
            deviceManager.markAuthSuccess();
        }
    }

    /**
     * stopBrowse already clears the adapters and calls clearAndNotify, so when adapters is
     * non-null the listener receives code 2 twice.
     */
    protected synchronized void destroy() {
        if (null != adapters) {
            stopBrowse();
            adapters.clear();
        }
        clearAndNotify();
    }

    /**
     * 根据 uid 或名称与 IP 判断两个服务是否相同
     */
    private synchronized boolean isSameService(LelinkServiceInfo info1, LelinkServiceInfo info2) {
        // A uid match counts only when both uids are non-null. When the uids differ, the name and
        // IP comparison still runs, so entries with different uids but the same name and IP count
        // as the same service.
        if (info1.getUid() != null && info2.getUid() != null && TextUtils.equals(info1.getUid(), info2.getUid())) {
            return true;
        }
        return TextUtils.equals(info1.getName(), info2.getName()) && TextUtils.equals(info1.getIp(), info2.getIp());
    }

    /**
     * Holds the manager through a WeakReference, so adapters holding this callback do not keep the
     * manager alive; each callback returns early once the manager is collected.
     */
    private static class BrowserServiceListener implements BrowseCallback {
        private WeakReference<BrowserManager> managerRef;

        BrowserServiceListener(BrowserManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void serviceAdded(BrowseInfo browserInfo) {
            if (null == managerRef) {
                Logger.warn(TAG, "serviceAdded imple reference is null");
                return;
            }
            if (null == browserInfo) {
                Logger.warn(TAG, "serviceAdded BrowserInfo is null");
                return;
            }
            Logger.info(TAG, "LelinkServiceManagerImpl serviceAdded");
            Logger.info(TAG, "serviceAdded name:" + browserInfo.getName() + " type:" + browserInfo.getType());
            BrowserManager manager = managerRef.get();
            if (null == manager) {
                return;
            }
            resolveInfo(false, browserInfo);
        }

        @Override
        public void serviceRemoved(BrowseInfo browserInfo) {
            if (null == managerRef) {
                Logger.warn(TAG, "serviceAdded imple reference is null");
                return;
            }
            if (null == browserInfo) {
                Logger.warn(TAG, "serviceAdded BrowserInfo is null");
                return;
            }
            BrowserManager manager = managerRef.get();
            if (null == manager) {
                return;
            }

            // Removes every scanned entry that matches: by uid when both uids are non-empty,
            // otherwise by name plus IP.
            List<LelinkServiceInfo> serviceInfos = manager.serviceInfos;
            Iterator<LelinkServiceInfo> iterator = serviceInfos.iterator();
            while (iterator.hasNext()) {
                LelinkServiceInfo info = iterator.next();
                if (!TextUtils.isEmpty(info.getUid()) && !TextUtils.isEmpty(browserInfo.getUid())) {
                    if (TextUtils.equals(info.getUid(), browserInfo.getUid())) {
                        serviceInfos.remove(info);
                    }
                } else if (TextUtils.equals(info.getName(), browserInfo.getName()) && TextUtils.equals(info.getIp(), browserInfo.getIp())) {
                    serviceInfos.remove(info);
                }
            }
            // The online list is rebuilt, sorted and sent with code 1 only when a listener is set;
            // without one, onlineServiceInfos keeps its old contents.
            if (null != manager.browseListener) {
                updateOnlineList(serviceInfos, manager.onlineServiceInfos);
                sortServices(manager.onlineServiceInfos);
                manager.browseListener.onBrowse(1, manager.onlineServiceInfos);
            }
        }

        /**
         * Alive reports take the same merge path as additions, but an entry matched by uid is
         * updated with updateByAliveBroserInfo.
         */
        @Override
        public void serviceAlive(BrowseInfo info) {
            Logger.info(TAG, "serviceAlive uid:" + info.getUid() + " name:" + info.getName() + " type:" + info.getType());
            resolveInfo(true, info);
        }

        /**
         * Merges one report into serviceInfos. When both uids are non-empty, the match is by uid
         * alone, with no name and IP fallback. Otherwise the match is by name plus IP, and those
         * matches always use updateByBroserInfo, even for alive reports. Every matching entry is
         * updated, and a new LelinkServiceInfo is appended only when nothing matched.
         */
        private synchronized void resolveInfo(boolean isAlive, BrowseInfo info) {
            if (null == managerRef) {
                Logger.debug(TAG, "resolveInfo reference is null");
                return;
            }
            if (null == info) {
                Logger.debug(TAG, "resolveInfo BrowserInfo is null");
                return;
            }
            BrowserManager manager = managerRef.get();
            if (null == manager) {
                Logger.debug(TAG, "resolveInfo manager is null");
                return;
            }
            boolean isNew = true;

            List<LelinkServiceInfo> serviceInfos = manager.serviceInfos;
            for (LelinkServiceInfo item : serviceInfos) {
                if (!TextUtils.isEmpty(item.getUid()) && !TextUtils.isEmpty(info.getUid())) {
                    if (TextUtils.equals(item.getUid(), info.getUid())) {
                        isNew = false;
                        if (isAlive) {
                            item.updateByAliveBroserInfo(info);
                        } else {
                            item.updateByBroserInfo(info.getSourceType(), info);
                        }
                    }
                } else if (TextUtils.equals(item.getName(), info.getName()) && TextUtils.equals(item.getIp(), info.getIp())) {
                    isNew = false;
                    item.updateByBroserInfo(info.getSourceType(), info);
                }
            }

            if (isNew) {
                serviceInfos.add(new LelinkServiceInfo(info.getSourceType(), info));
            }
            if (null != manager.browseListener) {
                updateOnlineList(serviceInfos, manager.onlineServiceInfos);
                sortServices(manager.onlineServiceInfos);
                manager.browseListener.onBrowse(1, manager.onlineServiceInfos);
            }

        }

        /**
         * 更新在线列表
         *
         * @param source 　更新源
         * @param target 　更新目标
         */
        private synchronized void updateOnlineList(List<LelinkServiceInfo> source, List<LelinkServiceInfo> target) {

            // Rebuilds target from scratch, appending each online source entry once; duplicates
            // are skipped through contains, which relies on LelinkServiceInfo.equals. When
            // HapplayUtils.mfMap is non-empty, each added entry gets its manufacturer by package
            // name, or "unknow" when that value is missing or empty.
            target.clear();

            for (LelinkServiceInfo item : source) {
                if (item.isOnLine()) {
                    if (!target.contains(item)) {
                        if (HapplayUtils.mfMap.size() > 0) {
                            String manufacturer = HapplayUtils.mfMap.get(item.getPackageName());
                            if (TextUtils.isEmpty(manufacturer)) {
                                manufacturer = "unknow";
                            }
                            Logger.debug(TAG, "get mf is " + manufacturer);
                            item.setManufacturer(manufacturer);
                        }
                        target.add(item);
                    }
                }
            }

        }

        /**
         * Sorts a copy by the natural ordering of LelinkServiceInfo, so the elements must be
         * Comparable, then clears the original list and refills it in sorted order.
         */
        private synchronized void sortServices(List<LelinkServiceInfo> searchInfos) {
            LelinkServiceInfo[] array = searchInfos.toArray(new LelinkServiceInfo[0]);
            List<LelinkServiceInfo> infos = Arrays.asList(array);
            Collections.sort(infos);
            searchInfos.clear();
            searchInfos.addAll(infos);
        }

    }

    private static class SyncListener implements DeviceManagerImpl.SyncCallback {
        private static final String TAG = "SyncListener";

        private WeakReference<BrowserManager> managerRef;

        SyncListener(BrowserManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onSync(int type, List<LelinkServiceInfo> infos) {
            Logger.debug(TAG, "SyncListener onSync:" + infos);
            if (null == infos) {
                Logger.warn(TAG, "SyncListener infos is empty");
                return;
            }
            BrowserManager manager = managerRef.get();
            if (null == manager) {
                Logger.warn(TAG, "onRead browserManager is empty");
                return;
            }
            // For each synced device, every scanned entry that isSameService accepts overwrites
            // its name and IP and merges in all of that entry's browse infos; isChange records
            // whether any match happened.
            List<LelinkServiceInfo> serviceInfos = manager.serviceInfos;
            boolean isChange = false;
            for (LelinkServiceInfo info : infos) {
                for (LelinkServiceInfo scannedInfo : serviceInfos) {
                    if (manager.isSameService(info, scannedInfo)) {
                        isChange = true;
                        info.setName(scannedInfo.getName());
                        info.setIp(scannedInfo.getIp());
                        Map<Integer, BrowseInfo> infoMap = scannedInfo.getBrowserInfos();
                        if (null != infoMap && !infoMap.isEmpty()) {
                            Set<Integer> keys = infoMap.keySet();
                            for (Integer key : keys) {
                                BrowseInfo browserInfo = infoMap.get(key);
                                info.updateByBroserInfo(browserInfo.getSourceType(), browserInfo);
                            }
                        }

                    }
                }
            }
            Logger.debug(TAG, "SyncListener isChange:" + isChange);


            // The synced devices are written back to the device manager only when something
            // matched, and only those with a non-empty uid. The browse infos of all synced
            // devices, matched or not, are then dispatched to the adapters.
            if (isChange) {

                List<LelinkServiceInfo> filterList = filterWithUid(infos);
                manager.deviceManager.addDevices(filterList.toArray(new LelinkServiceInfo[filterList.size()]));
            }
            manager.dispatchAliveInfosToSession(infos);
        }

        /**
         * Returns a new list holding only the entries with a non-empty uid; an empty input gives
         * an empty list.
         */
        private List<LelinkServiceInfo> filterWithUid(List<LelinkServiceInfo> infos) {
            List<LelinkServiceInfo> filterList = new CopyOnWriteArrayList<>();
            for (LelinkServiceInfo info : infos) {
                if (TextUtils.isEmpty(info.getUid())) {
                    continue;
                }
                filterList.add(info);
            }
            return filterList;
        }

        @Override
        public void onAddDevice(LelinkServiceInfo... infos) {
        }
    }

    /**
     * Sends each browse info of each device to its adapter; devices with a null or empty info map
     * are skipped.
     */
    private void dispatchAliveInfosToSession(List<LelinkServiceInfo> infos) {
        Logger.debug(TAG, "aliveDispatchLelinkServiceInfoToSession");
        if (null != infos) {
            for (LelinkServiceInfo info : infos) {
                Map<Integer, BrowseInfo> infoMap = info.getBrowserInfos();
                if (null == infoMap || infoMap.size() <= 0) {
                    continue;
                }
                Set<Integer> keys = infoMap.keySet();
                for (Integer key : keys) {
                    dispatchBrowserInfoToSession(infoMap.get(key));
                }
            }
        }
    }

    private void dispatchBrowserInfoToSession(BrowseInfo browserInfo) {
        Logger.debug(TAG, "aliveDispatchBrowserInfoToSession info:" + browserInfo);
        if (browserInfo == null)
            return;
        if (null == adapters) {
            return;
        }
        // The info type selects the adapter. An info is dropped when no adapter is stored for its
        // type, for example after the auto-stop or a stop has cleared the map.
        BaseBrowseAdapter adapter = adapters.get(browserInfo.getType());
        if (null == adapter) {
            return;
        }
        adapter.dispatchBrowserInfo(browserInfo);
    }

    /**
     * Only clears the lists and notifies with code 2; browsing is not restarted here.
     */
    protected void onWifiEnabled() {
        Logger.debug(TAG, "enableWifi");
        clearAndNotify();
    }

    /**
     * Releases the adapters rather than stopping them and then drops them. browseMode is kept, so
     * a later onMobileEnabled still restarts IM browsing.
     */
    protected void onWifiDisabled() {
        Logger.debug(TAG, "disabledWifi");
        clearAndNotify();

        if (null != adapters && adapters.size() > 0) {
            int size = adapters.size();
            for (int i = 0; i < size; i++) {
                BaseBrowseAdapter adapter = adapters.valueAt(i);
                adapter.release();
            }
            adapters.clear();
        }
    }

    protected void onMobileEnabled() {
        Logger.debug(TAG, "enableMobile");
        clearAndNotify();

        // Restarts with the IM type only, then restores browseMode so it still holds the requested
        // type. Example: browseMode 1 becomes 4 inside startBrowse(4), then is set back to 1. Any
        // adapters still in the map are started as well.
        if (browseMode != BROWSE_MODE_STOPPED) {
            int mode = browseMode;
            startBrowse(BROWSE_TYPE_IM);
            browseMode = mode;
        }
    }

    protected void onMobileDisabled() {
        Logger.debug(TAG, "disabledMobile");
        clearAndNotify();
        // Same teardown as onWifiDisabled, except that the release loop also runs when the map is
        // empty.
        if (null != adapters) {
            int size = adapters.size();
            for (int i = 0; i < size; i++) {
                BaseBrowseAdapter adapter = adapters.valueAt(i);
                adapter.release();
            }
            adapters.clear();
        }

    }

    /**
     * Clears both lists and sends code 2 with the now-empty online list; stop, destroy and every
     * network-change handler go through here.
     */
    private void clearAndNotify() {
        if (null != onlineServiceInfos) {
            onlineServiceInfos.clear();
        }
        if (null != serviceInfos) {
            serviceInfos.clear();
        }
        if (null != browseListener) {
            browseListener.onBrowse(2, onlineServiceInfos);
        }
    }

    /**
     * Throws for an empty code before parsing. The callback reports 0 with null when parsing
     * yields nothing. Otherwise it reports 1, with the online entry that QrParser.findExisting
     * returns or else with the parsed info.
     */
    protected void addServiceInfoFromQr(String qrCode, final IParceResultListener listener) {
        if (TextUtils.isEmpty(qrCode)) {
            throw new IllegalArgumentException("addQRLelinkServiceInfo QRCode can't empty");
        }
        QrParser.parse(qrCode, new QrParser.QrParseCallback() {
            @Override
            public void onParse(LelinkServiceInfo info) {
                if (null == info) {
                    if (null != listener) {
                        listener.onParceResult(0, info);
                    }
                } else {
                    LelinkServiceInfo result = QrParser.findExisting(info, onlineServiceInfos);
                    if (null == result) {
                        Logger.info(TAG, "addQRLelinkServiceInfo not equals");
                        result = info;
                        boolean hasAdapters = adapters.size() > 0;
                        if (!hasAdapters) {
                            // Browse type BROWSE_TYPE_WIFI (1), so it creates the Lelink
                            // and IM adapters. Codes containing "platform=windows" get none.
                            if (TextUtils.isEmpty(qrCode) || !qrCode.contains("platform=windows")) {
                                createAdapters(BROWSE_TYPE_WIFI);
                            }
                        }
                        // Only a device that is not yet online has its browse infos dispatched;
                        // creating adapters first when the map is empty gives that dispatch a
                        // target.
                        Map<Integer, BrowseInfo> infoMap = info.getBrowserInfos();
                        if (null != infoMap && infoMap.size() > 0) {
                            Set<Integer> keys = infoMap.keySet();
                            for (Integer key : keys) {
                                dispatchBrowserInfoToSession(infoMap.get(key));
                            }
                        }
                    }
                    if (null != listener) {
                        listener.onParceResult(1, result);
                    }
                }
            }
        });
    }

    /**
     * Deletes devices from the synced store only; serviceInfos and the online list are left as
     * they are, and nothing happens when device sync is disabled.
     */
    public void removeServices(LelinkServiceInfo... infos) {
        if (deviceManager != null)
            deviceManager.deleteDevices(infos);
    }

    public void onExit() {
    }

    /**
     * Does nothing when no device is online. Otherwise it builds two comma-separated lists: uids
     * for devices that have one, and, for uid-less devices whose single browse info is DLNA,
     * entries of manufacturer|name|current time in ms. Example: uids a and b become "a,b" once the
     * trailing comma is removed. Both lists are reported together with the Wi-Fi scan results.
     */
    public synchronized void reportRelation() {

        if (onlineServiceInfos != null && onlineServiceInfos.size() > 0) {
            StringBuilder ulist = new StringBuilder();
            StringBuilder dlist = new StringBuilder();
            for (LelinkServiceInfo info : onlineServiceInfos) {

                if (!TextUtils.isEmpty(info.getUid())) {
                    ulist.append(info.getUid()).append(",");
                } else {
                    if (info.getBrowserInfos() != null && info.getBrowserInfos().size() == 1 && info.getTypes().equals("DLNA")) {
                        BrowseInfo browseInfo = info.getBrowserInfos().get(BROWSE_TYPE_DLNA);
                        if (browseInfo != null && browseInfo.getExtras() != null) {
                            dlist.append(browseInfo.getExtras().get("manufacturer")).append("|").append(browseInfo.getName()).append("|").append(System.currentTimeMillis()).append(",");
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(ulist))
                ulist.deleteCharAt(ulist.toString().length() - 1);
            if (!TextUtils.isEmpty(dlist))
                dlist.deleteCharAt(dlist.toString().length() - 1);

            Logger.debug(TAG, "start report relation --> " + " ulist " + ulist.toString() + "  dlist +" + dlist.toString());
            SourceDataReport.getInstance().relation(ulist.toString(), dlist.toString(), 200, 200, NetworkUtil.getWifiScanResults(context));

        }
    }

}
