package com.nornezo.config;

/**
 * Values the play-address builder appends to every address it returns.
 */
public final class Constants {
    private Constants() {
    }

    /** Sent as "src": the channel that asks for the address. */
    public static final String CHANNEL_NAME = "android_sdk";
    /** Sent as "WS00002": the channel's code. */
    public static final String CHANNEL_CODE = "10001";
}
