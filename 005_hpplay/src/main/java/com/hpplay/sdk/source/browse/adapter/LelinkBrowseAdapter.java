/*
 * Drives two workers: an mDNS handler built once with the adapter, and an alive-check task created
 * on start and released on stop or release. Every public method is synchronized, so a dispatch
 * cannot reach a task while another thread is creating or releasing it.
 */
package com.hpplay.sdk.source.browse.adapter;

import android.content.Context;

import com.hpplay.sdk.source.browse.callback.BrowseCallback;
import com.hpplay.sdk.source.browse.data.BrowseInfo;
import com.hpplay.sdk.source.browse.handler.AliveTask;
import com.hpplay.sdk.source.browse.handler.MDNSBrowseHandler;

/**
 * Lelink discovery: receivers found over mDNS are reported as added; known receivers handed in
 * are checked by the alive task and reported as alive.
 */
public class LelinkBrowseAdapter extends BaseBrowseAdapter {
    private final MDNSBrowseHandler mdnsHandler;
    private AliveTask aliveTask;

    public LelinkBrowseAdapter(Context context, BrowseCallback callback, boolean standalone) {
        super(context, callback, standalone);
        mdnsHandler = new MDNSBrowseHandler(context);
    }

    @Override
    public synchronized void startBrowse() {
        mdnsHandler.setCallback(callback);
        mdnsHandler.start();
        // A repeated start keeps the running task, but the mDNS handler is started again each
        // time.
        if (aliveTask == null) {
            aliveTask = new AliveTask("LelinkAliveTask", Thread.NORM_PRIORITY, 20);
            aliveTask.setCallback(callback);
            aliveTask.start();
        }
    }

    @Override
    public synchronized void stopBrowse() {
        mdnsHandler.stop();
        releaseAliveTask();
    }

    @Override
    public synchronized void release() {
        mdnsHandler.release();
        releaseAliveTask();
    }

    @Override
    public synchronized void dispatchBrowserInfo(BrowseInfo info) {
        // Infos dispatched while browsing is stopped are dropped, because no task exists to check
        // them.
        if (aliveTask != null) {
            aliveTask.addBrowseInfo(info);
        }
    }

    private void releaseAliveTask() {
        if (aliveTask != null) {
            aliveTask.release();
            aliveTask = null;
        }
    }
}
