/*
 * Merges what several discovery paths report about one receiver. Each BrowseInfo is stored under
 * its type and replaces an earlier one of that type. The newest non-null name and IP and the
 * newest non-empty uid win. Liveness and the package name are read across all stored infos. Reads
 * and updates synchronize on the instance, and getBrowserInfos hands out a copy of the map, so
 * callers can iterate without locking, though the BrowseInfo objects inside are shared.
 */
package com.hpplay.sdk.source.browse.api;

import com.hpplay.sdk.source.browse.data.BrowseInfo;

import java.util.Map;
import java.util.TreeMap;

/**
 * One receiver, merged from what each discovery path (Lelink, DLNA, IM) found: its browse infos
 * are kept by type. Ordered by name, then IP.
 */
public class LelinkServiceInfo implements Comparable<LelinkServiceInfo> {
    private String uid;
    private String name;
    private String ip;
    private String manufacturer;
    /**
     * The TreeMap keeps types in ascending order, so getTypes lists Lelink (1) before DLNA (3)
     * before IM (4), and getPackageName takes the lowest type that has one.
     */
    private final Map<Integer, BrowseInfo> browserInfos = new TreeMap<>();

    public LelinkServiceInfo(int sourceType, BrowseInfo info) {
        updateByBroserInfo(sourceType, info);
    }

    public String getUid() {
        return uid;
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

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public synchronized Map<Integer, BrowseInfo> getBrowserInfos() {
        return new TreeMap<>(browserInfos);
    }

    /** The receiver's app, as its browse infos announce it in "packagename". */
    public synchronized String getPackageName() {
        for (BrowseInfo info : browserInfos.values()) {
            if (info.getExtras() != null && info.getExtras().get("packagename") != null) {
                return info.getExtras().get("packagename");
            }
        }
        return null;
    }

    /** The discovery paths that found this receiver, e.g. "Lelink,DLNA". */
    public synchronized String getTypes() {
        StringBuilder types = new StringBuilder();
        for (Integer type : browserInfos.keySet()) {
            if (types.length() > 0) {
                types.append(",");
            }
            types.append(type == 1 ? "Lelink" : type == 3 ? "DLNA" : type == 4 ? "IM" : String.valueOf(type));
        }
        return types.toString();
    }

    public synchronized boolean isOnLine() {
        for (BrowseInfo info : browserInfos.values()) {
            if (info.isOnline()) {
                return true;
            }
        }
        return false;
    }

    public synchronized void updateByBroserInfo(int sourceType, BrowseInfo info) {
        // Name and IP are taken only when non-null, and uid only when non-empty, so a later
        // partial report keeps the earlier values.
        browserInfos.put(info.getType(), info);
        if (info.getName() != null) {
            name = info.getName();
        }
        if (info.getIp() != null) {
            ip = info.getIp();
        }
        if (info.getUid() != null && !info.getUid().isEmpty()) {
            uid = info.getUid();
        }
    }

    /** An alive check only changes whether the known browse info of that type is reachable. */
    public synchronized void updateByAliveBroserInfo(BrowseInfo info) {
        // For example, an alive check of type 1 on a known receiver changes online and alive on
        // the stored info but leaves its name, IP and port as first reported; an info of an
        // unknown type is added as a full update.
        BrowseInfo known = browserInfos.get(info.getType());
        if (known == null) {
            updateByBroserInfo(info.getSourceType(), info);
        } else {
            known.setOnline(info.isOnline());
            known.setAlive(info.isAlive());
        }
    }

    @Override
    public int compareTo(LelinkServiceInfo other) {
        // String.valueOf turns a null name or IP into "null", so a null field sorts as that text
        // instead of throwing.
        int byName = String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
        return byName != 0 ? byName : String.valueOf(ip).compareTo(String.valueOf(other.ip));
    }

    @Override
    public String toString() {
        return "LelinkServiceInfo{name=" + name + " ip=" + ip + " uid=" + uid + " types=" + getTypes()
                + " manufacturer=" + manufacturer + "}";
    }
}
