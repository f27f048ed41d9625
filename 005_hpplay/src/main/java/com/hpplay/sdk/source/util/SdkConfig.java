package com.hpplay.sdk.source.util;

/**
 * Build-time switches of the casting SDK. Verification is never skipped in this build.
 */
public class SdkConfig {
    private static final boolean DEVICE_SYNC_DISABLED = false;

    public static boolean isDeviceSyncDisabled() {
        return DEVICE_SYNC_DISABLED;
    }

    public static boolean isVerifySkipped() {
        return false;
    }
}
