/*
 * Callbacks for a discovery session; the first argument is the object that raised the event, such
 * as the browse that reported it.
 */
package com.hpplay.sdk.source.mdns;

import com.hpplay.sdk.source.mdns.xbill.dns.Message;

public interface DNSSDListener {
    void handleException(Object mDNSObject, Exception e);

    void serviceDiscovered(Object mDNSObject, ServiceInstance service);

    void serviceRemoved(Object mDNSObject, ServiceInstance service);

    void receiveMessage(Object mDNSObject, Message message);
}
