package com.meizu.cloud.pushsdk.c.e;

/**
 * Stand-in for the push SDK's tracker builder.
 */
public class c$a {
}
