package com.hpplay.sdk.source.common.cloud;

import android.util.Log;

/**
 * Stand-in for the casting cloud's analytics report: there is no report server, so a relation
 * report is only logged.
 */
public class SourceDataReport {
    private static final SourceDataReport INSTANCE = new SourceDataReport();

    public static SourceDataReport getInstance() {
        return INSTANCE;
    }

    public <T> void relation(String ulist, String dlist, double lat, double lng, T wifiScan) {
        Log.i("SourceDataReport", "relation ulist=" + ulist + " dlist=" + dlist);
    }
}
