package com.hpplay.sdk.source.common.cloud;

/**
 * Stand-in for the casting cloud's addresses. The cloud can't be had: the TV status address points at
 * this machine, where nothing answers unless a test serves it.
 */
public class CloudAPI {
    public static String sGetTVListStatus = "http://127.0.0.1:18180/tvlist/status";
}
