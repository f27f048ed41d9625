package com.umeng.umcrash;

import android.util.Log;

/**
 * Stand-in for the crash-report service: a custom log is only written to the log, nothing is sent.
 */
public final class UMCrash {
    private UMCrash() {
    }

    public static void generateCustomLog(Throwable e, String type) {
        Log.w("UMCrash", type, e);
    }
}
