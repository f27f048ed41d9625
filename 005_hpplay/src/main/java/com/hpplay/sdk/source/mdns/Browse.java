/*
 * A browse is started once with a listener: a worker thread creates the mDNS instance and
 * registers for the service type, while close may run at any moment from another thread. The two
 * meet under the object's lock, so whichever takes it second sees the other's effect. An instance
 * created after close has run is shut at once instead of being kept, and one created before is
 * shut by close itself.
 */
package com.hpplay.sdk.source.mdns;

import android.content.Context;

import com.hpplay.common.utils.DeviceUtil;
import com.hpplay.sdk.source.common.store.Session;

import java.io.IOException;
import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceListener;

/**
 * Browses one mDNS service type on the device's Wi-Fi address (the library's choice of interface
 * when there is none) and reports each resolved or removed instance to the listener.
 */
public class Browse {
    private final String serviceType;
    /**
     * Set only under the lock, and only once a created instance has passed the closed check; close
     * clears it again.
     */
    private JmDNS jmdns;
    private boolean closed;

    public Browse(String serviceType) {
        this.serviceType = serviceType;
    }

    /** Joins the multicast group on a background thread; failures go to the listener. */
    public void start(final DNSSDListener listener) {
        new Thread("mdns-browse") {
            @Override
            public void run() {
                try {
                    InetAddress address = wifiAddress();
                    JmDNS dns = address == null ? JmDNS.create() : JmDNS.create(address);
                    synchronized (Browse.this) {
                        if (closed) {
                            dns.close();
                            return;
                        }
                        jmdns = dns;
                    }
                    // Registration runs outside the lock, and added events are ignored, so a
                    // service reaches the listener only once resolved and again when it is
                    // removed.
                    dns.addServiceListener(serviceType, new ServiceListener() {
                        @Override
                        public void serviceAdded(ServiceEvent event) {
                        }

                        @Override
                        public void serviceRemoved(ServiceEvent event) {
                            listener.serviceRemoved(Browse.this, new ServiceInstance(event.getInfo()));
                        }

                        @Override
                        public void serviceResolved(ServiceEvent event) {
                            listener.serviceDiscovered(Browse.this, new ServiceInstance(event.getInfo()));
                        }
                    });
                } catch (IOException e) {
                    listener.handleException(Browse.this, e);
                }
            }
        }.start();
    }

    public synchronized void close() throws IOException {
        closed = true;
        if (jmdns != null) {
            jmdns.close();
            jmdns = null;
        }
    }

    /**
     * Yields null when no context is stored, no address is found, or the address is the wildcard
     * one; in each case start falls back to the library's default interface.
     */
    private static InetAddress wifiAddress() {
        Context context = Session.getInstance().context;
        InetAddress address = context == null ? null : DeviceUtil.getDeviceIpAddress(context);
        return address == null || address.isAnyLocalAddress() ? null : address;
    }
}
