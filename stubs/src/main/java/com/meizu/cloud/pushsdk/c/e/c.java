package com.meizu.cloud.pushsdk.c.e;

import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the push SDK's event tracker base: the settings its subclass reads; tracked events are dropped.
 */
public class c {
    protected boolean i;
    protected a_2 d = new a_2();
    protected long j = 30;
    protected TimeUnit l = TimeUnit.SECONDS;
    protected int k = 2;

    public c(c$a config) {
    }

    public void a(com.meizu.cloud.pushsdk.c.c.b event, boolean bool) {
    }
}
