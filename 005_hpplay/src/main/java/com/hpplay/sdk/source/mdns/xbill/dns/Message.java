package com.hpplay.sdk.source.mdns.xbill.dns;

/**
 * A raw DNS message. The mDNS library behind Browse hands over resolved services only, so none is
 * ever passed on.
 */
public class Message {
}
