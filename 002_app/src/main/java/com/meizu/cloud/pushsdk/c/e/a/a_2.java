/*
 * Subclass of c whose constructor passes k to b.a and then calls c(). Its override of a passes a
 * Runnable to b.a that calls the superclass's a with the same event and flag. c() builds a
 * single-thread scheduled executor only when o is null and i is true.
 */
package com.meizu.cloud.pushsdk.c.e.a;

import com.meizu.cloud.pushsdk.c.b.a.b;
import com.meizu.cloud.pushsdk.c.e.c;
import com.meizu.cloud.pushsdk.c.e.c$a;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class a_2 extends c {

    /**
     * Static, so one executor is shared by every instance, and later c() calls skip creating
     * another.
     */
    private static ScheduledExecutorService o;

    private final static String n = "a";

    public a_2(c$a config) {
        super(config);
        b.a(k);
        c();
    }

    @Override
    public void a(final com.meizu.cloud.pushsdk.c.c.b event, final boolean bool) {
        b.a(new Runnable() {
            public void run() {
                a_2.super.a(event, bool);
            }
        });
    }

    public void c() {
        if(o == null && i) {
            com.meizu.cloud.pushsdk.c.f.c.b(n, "Session checking has been resumed.");
            final com.meizu.cloud.pushsdk.c.e.a_2 checker = d;
            o = Executors.newSingleThreadScheduledExecutor();
            // Both the first delay and the period are j, measured in unit l.
            o.scheduleAtFixedRate(new a$1(this, checker), j, j, l);
        }
    }
}
