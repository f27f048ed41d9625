/*
 * Runs a worker thread that takes discovered devices from a bounded queue, checks whether each is
 * still reachable, and reports it through the callback's serviceAlive. Producers call
 * addBrowseInfo, which skips an info already matched by a queued one and otherwise blocks while
 * the queue is full. run gathers taken infos into a batch until the queue is momentarily empty,
 * then checks the whole batch and reports it. clearInfo and resumeCallback mute and unmute
 * reporting without stopping the thread, and release ends it.
 */
package com.hpplay.sdk.source.browse.handler;

import android.text.TextUtils;

import com.hpplay.sdk.source.browse.callback.BrowseCallback;
import com.hpplay.sdk.source.browse.data.BrowseInfo;
import com.hpplay.sdk.source.common.cloud.CloudAPI;
import com.hpplay.sdk.source.common.utils.HapplayUtils;
import com.hpplay.sdk.source.common.utils.KeepAliveUtitls;
import com.hpplay.sdk.source.log.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class AliveTask extends Thread {

    private static final String TAG = "AliveTask";

    private BrowseCallback callback;

    private ArrayBlockingQueue<BrowseInfo> infoQueue;

    /**
     * Read by run's loop and by addBrowseInfo; only release sets it false, after which nothing
     * more is queued.
     */
    private boolean running = true;

    /**
     * While true, run still checks each batch but skips serviceAlive; set by clearInfo and
     * release, cleared only by resumeCallback.
     */
    private boolean paused = false;

    public AliveTask(String threadName, int threadPriority, int queueSize) {
        this.setName(threadName);
        this.setPriority(threadPriority);
        // put in addBrowseInfo blocks its caller while queueSize infos are waiting.
        infoQueue = new ArrayBlockingQueue<BrowseInfo>(queueSize);
    }

    public void setCallback(BrowseCallback cb) {
        callback = cb;
    }

    /**
     * An info that HapplayUtils.isContainsNewInfo matches against any queued entry is dropped, so
     * a device found twice before the worker catches up is checked once. After release the queue
     * is null, so the call does nothing.
     */
    public void addBrowseInfo(BrowseInfo info) {
        boolean needAdd = true;
        if (null != infoQueue) {
            if (!infoQueue.isEmpty()) {
                Logger.info(TAG, "addBrowserInfo isContainsNewInfo size " + infoQueue.size() + " isRunning = " + running);
                Iterator<BrowseInfo> it = infoQueue.iterator();
                while (it.hasNext()) {
                    BrowseInfo old = it.next();
                    if (HapplayUtils.isContainsNewInfo(old, info)) {
                        Logger.info(TAG, "addBrowserInfo isContainsNewInfo " + info.getName() + " return");
                        needAdd = false;
                        break;
                    }
                }
            }
            if (needAdd && running) {
                try {
                    Logger.info(TAG, "addBrowserInfo isContainsNewInfo mBrowserInfos.put( " + info.getName() + " )");
                    // If interrupted while waiting for space, the info is dropped and only the
                    // stack trace is printed.
                    infoQueue.put(info);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void run() {
        super.run();
        running = true;
        try {
            BrowseInfo info = null;
            ArrayList<BrowseInfo> batch = new ArrayList<BrowseInfo>();
            while (running) {
                if (running && null != infoQueue) {
                    // Collect queued infos and check them together once the queue is drained
                    while ((info = infoQueue.take()) != null) {
                        batch.add(info);
                        // Example: three infos queued together are taken one by one; the first two
                        // see a non-empty queue and wait in batch, the third sees size 0, so all
                        // three are checked in one pass.
                        if (0 == infoQueue.size()) {
                            // The network checks block this thread, so infos queued meanwhile wait
                            // until this batch has been reported.
                            checkAliveStates(batch);
                            Iterator<BrowseInfo> it = batch.iterator();
                            while (it.hasNext()) {
                                BrowseInfo batchInfo = it.next();
                                Logger.debug(TAG, "info.Name = " + info.getName() + "  " + (null != callback && !paused));
                                if (null != callback && !paused) {
                                    callback.serviceAlive(batchInfo);
                                }
                            }
                            batch.clear();
                        } else {
                            Logger.debug(TAG, "info.Name = " + info.getName() + " continue");
                            continue;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // release interrupts a blocked take; the InterruptedException lands here and ends the
            // thread, as does any other failure in the loop.
            Logger.error(TAG, e);
        }
    }

    // Connect type 0 is checked over TCP, connect type 1 through the cloud status query
    public static void checkAliveStates(Collection<BrowseInfo> infos) {
        List<BrowseInfo> tcpCheck = filterByConnectType(MDNSBrowseHandler.CONNECT_TYPE_TCP, infos);
        if (null != tcpCheck && !tcpCheck.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append("doCheck tcpCheck:").append("\r\n");
            for (BrowseInfo b : tcpCheck) {
                // Entries without an IP are skipped and keep their current online and alive flags.
                if (TextUtils.isEmpty(b.getIp())) continue;
                boolean state = KeepAliveUtitls.tcpCheckTvState(b.getName(), b.getIp(), b.getPort());
                sb.append("name:").append(b.getName()).append(" alive state:").append(state).append("\r\n");
                // Both flags take the TCP result, so a device that fails the check becomes offline
                // and not alive.
                b.setOnline(state);
                b.setAlive(state);
                try {
                    // The 200 ms pause follows every device, so five TCP entries add at least one
                    // second to a batch.
                    sleep(200);
                } catch (InterruptedException e) {
                    Logger.error(TAG, e);
                    // An interrupt during the pause stops the remaining TCP checks, but the HTTP
                    // entries below are still posted.
                    break;
                }

            }
            Logger.info(TAG, sb.toString());
        }
        List<BrowseInfo> httpCheck = filterByConnectType(MDNSBrowseHandler.CONNECT_TYPE_HTTP, infos);
        if (null != httpCheck && !httpCheck.isEmpty()) {
            String url = CloudAPI.sGetTVListStatus;
            // All HTTP entries go in a single POST to the cloud status URL; the response is only
            // logged here.
            String result = KeepAliveUtitls.httpPostCheckTvState(url, httpCheck);
            Logger.info(TAG, "doCheck " + result);
        }
    }

    /**
     * Returns null instead of an empty list when there is no input; both callers treat null like
     * empty. Otherwise the new list keeps the input order.
     */
    private static List<BrowseInfo> filterByConnectType(int connectType, Collection<BrowseInfo> infos) {
        if (null == infos || infos.isEmpty()) {
            Logger.info(TAG, "filterBrowserInfosByConnectType is empty");
            return null;
        } else {
            Logger.info(TAG, "filterBrowserInfosByConnectType");
        }
        List<BrowseInfo> selected = new ArrayList<BrowseInfo>();
        Iterator<BrowseInfo> iterator = infos.iterator();
        while (iterator.hasNext()) {
            BrowseInfo browserInfo = iterator.next();
            if (browserInfo.getConnectType() == connectType) {
                selected.add(browserInfo);
            }
        }
        return selected;
    }

    public void resumeCallback() {
        paused = false;
    }

    /**
     * Drops pending infos and mutes callbacks until resumeCallback; the thread keeps running, and
     * a batch already being checked is checked but not reported.
     */
    public void clearInfo() {
        Logger.info(TAG, "clearInfo");
        paused = true;
        if (null != infoQueue) {
            infoQueue.clear();
        }
    }

    public void release() {
        Logger.info(TAG, "release");
        // The interrupt wakes the worker from take or from the 200 ms pause; with running false,
        // run then ends, and the null queue makes later addBrowseInfo calls do nothing.
        this.interrupt();
        paused = true;
        running = false;
        callback = null;
        if (null != infoQueue) {
            infoQueue.clear();
            infoQueue = null;
        }

    }
}
