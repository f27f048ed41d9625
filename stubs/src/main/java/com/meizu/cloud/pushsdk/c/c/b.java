package com.meizu.cloud.pushsdk.c.c;

/**
 * Stand-in for the push SDK's tracked event.
 */
public class b {
}
