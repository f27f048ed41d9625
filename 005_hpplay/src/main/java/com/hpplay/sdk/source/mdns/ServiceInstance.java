/*
 * Wraps a resolved service record from the library and reads from it on demand. The constructor
 * only stores the reference, so each getter reads the record as the library holds it at that
 * moment.
 */
package com.hpplay.sdk.source.mdns;

import java.net.InetAddress;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.jmdns.ServiceInfo;

/** One resolved mDNS service: its instance name, addresses and TXT attributes. */
public class ServiceInstance {
    private final ServiceInfo info;

    ServiceInstance(ServiceInfo info) {
        this.info = info;
    }

    public Name getName() {
        return new Name(info.getName());
    }

    public InetAddress[] getAddresses() {
        return info.getInetAddresses();
    }

    /** The TXT attributes, or null when the service has none. */
    public Map<String, String> getTextAttributes() {
        Enumeration<String> names = info.getPropertyNames();
        if (!names.hasMoreElements()) {
            return null;
        }
        // A new map is built on every call, so changes the caller makes to it never reach the
        // record.
        Map<String, String> attributes = new HashMap<>();
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            attributes.put(name, info.getPropertyString(name));
        }
        return attributes;
    }

    @Override
    public String toString() {
        // The fully qualified name, unlike the bare instance name that getName wraps.
        return info.getQualifiedName();
    }

    public static class Name {
        private final String instance;

        Name(String instance) {
            this.instance = instance;
        }

        public String getInstance() {
            return instance;
        }
    }
}
