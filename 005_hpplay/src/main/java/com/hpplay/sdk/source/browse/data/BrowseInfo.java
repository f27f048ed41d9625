/*
 * Holds one discovery path's view of a receiver: type and sourceType are fixed at construction,
 * and the rest is set as the path learns it. LelinkServiceInfo stores these by type, and later
 * alive checks change only online and alive on the stored object.
 */
package com.hpplay.sdk.source.browse.data;

import java.util.Map;

/**
 * One receiver as one discovery path saw it. type is the adapter key (1 Lelink, 3 DLNA, 4 IM);
 * connectType says how its liveness is checked (0 TCP, 1 cloud).
 */
public class BrowseInfo {
    private final int type;
    private final int sourceType;
    private int connectType;
    private String name;
    private String ip;
    private String uid;
    /**
     * port stays 0 until set, for example when a QR code gives none.
     */
    private int port;
    /**
     * online and alive are set separately; LelinkServiceInfo.isOnLine reads only online.
     */
    private boolean online;
    private boolean alive;
    /**
     * extras stays null until set, and LelinkServiceInfo.getPackageName checks for that before
     * reading "packagename".
     */
    private Map<String, String> extras;

    public BrowseInfo(int type, int sourceType) {
        this.type = type;
        this.sourceType = sourceType;
    }

    public int getType() {
        return type;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "BrowseInfo{type=" + type + " name=" + name + " ip=" + ip + " uid=" + uid + " port=" + port + "}";
    }
}
