package com.meizu.cloud.pushsdk.c.e.a;

/**
 * Stand-in for the push SDK's periodic session check: nothing to check here.
 */
class a$1 implements Runnable {
    a$1(a_2 tracker, com.meizu.cloud.pushsdk.c.e.a_2 checker) {
    }

    public void run() {
    }
}
