package com.hpplay.common.log;

import android.util.Log;

/**
 * The common modules' log front: every line goes to the Android log under the caller's tag.
 */
public class LeLog {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, Throwable tr) {
        Log.w(tag, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
