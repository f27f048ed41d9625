package com.nornezo.sdk;

import android.content.Intent;

/**
 * Entry of the video SDK for the program that hosts it.
 */
public class WasuVideo {
    /** Action of the video home (WasuHomeActivity), declared in the manifest. */
    public static final String ACTION_HOME = "com.nornezo.sdk.action.WASU_HOME";

    /** Opens the video home with its column tabs. */
    public static Intent getWasuHomeIntent() {
        return new Intent(ACTION_HOME);
    }
}
