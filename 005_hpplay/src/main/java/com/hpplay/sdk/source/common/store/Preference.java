/*
 * Holds one process-wide SharedPreferences wrapper that bindSdk creates; getInstance returns null
 * until initPreference has run.
 */
package com.hpplay.sdk.source.common.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The casting SDK's stored settings, one SharedPreferences file opened when the SDK is bound.
 */
public class Preference {
    public static final String NAME = "hpplay_source_sdk";
    private static Preference sInstance;
    private final SharedPreferences preferences;

    private Preference(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void initPreference(Context context) {
        // Each call replaces the instance, so rebinding reopens the same file.
        sInstance = new Preference(context.getApplicationContext());
    }

    public static synchronized Preference getInstance() {
        return sInstance;
    }

    public boolean get(String key, boolean def) {
        // Like SharedPreferences.getBoolean, this throws ClassCastException if the key holds a
        // non-boolean value.
        return preferences.getBoolean(key, def);
    }
}
