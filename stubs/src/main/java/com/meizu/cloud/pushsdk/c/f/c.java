package com.meizu.cloud.pushsdk.c.f;

import android.util.Log;

/**
 * Stand-in for the push SDK's logger: writes to the log.
 */
public final class c {
    private c() {
    }

    public static void b(String tag, String msg) {
        Log.i(tag, msg);
    }
}
