/*
 * Static pass-throughs to the Android log, one method per level, plus short aliases that forward
 * to those methods. The throwable overload logs the exception's string form as the message and
 * passes the throwable itself so its stack trace is logged too.
 */
package com.hpplay.sdk.source.log;

import android.util.Log;

/**
 * The casting SDK's log front: every line goes to the Android log under the caller's tag.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr), tr);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void exception(String tag, Exception e) {
        error(tag, e);
    }
}
