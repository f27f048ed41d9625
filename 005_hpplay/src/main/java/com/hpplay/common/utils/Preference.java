/*
 * Stores the device MAC and a permission did in the app's private "hpplay_common" preferences;
 * each getInstance call builds a new wrapper over the same file, so all wrappers see the same
 * values.
 */
package com.hpplay.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The common modules' stored device facts.
 */
public class Preference {
    private static final String NAME = "hpplay_common";
    private static final String KEY_DEVICE_MAC = "device_mac";
    private static final String KEY_PERMISSION_DID = "permission_did";
    private final SharedPreferences preferences;

    private Preference(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Preference getInstance(Context context) {
        return new Preference(context);
    }

    public String getDeviceMac() {
        // Returns the empty string, not null, when nothing has been stored.
        return preferences.getString(KEY_DEVICE_MAC, "");
    }

    public void setDeviceMac(String mac) {
        // apply updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putString(KEY_DEVICE_MAC, mac).apply();
    }

    public String getPermissionDid() {
        return preferences.getString(KEY_PERMISSION_DID, "");
    }

    public void setPermissionDid(String did) {
        preferences.edit().putString(KEY_PERMISSION_DID, did).apply();
    }
}
