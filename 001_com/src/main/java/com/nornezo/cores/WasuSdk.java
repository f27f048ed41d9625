package com.nornezo.cores;

import android.util.Log;

/**
 * Loader of the SDK's native library, which holds the safe key. The library is not part of this
 * build, so loading fails and everything that needs the key stays refused.
 */
public final class WasuSdk {
    private static final String LIBRARY = "wasusdk";
    private static boolean loaded;

    private WasuSdk() {
    }

    public static synchronized boolean loadLibrary() {
        if (!loaded) {
            try {
                System.loadLibrary(LIBRARY);
                loaded = true;
            } catch (UnsatisfiedLinkError e) {
                Log.w("WasuSdk", "native library " + LIBRARY + " not loaded: " + e.getMessage());
            }
        }
        return loaded;
    }
}
