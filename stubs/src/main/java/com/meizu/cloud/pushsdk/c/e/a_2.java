package com.meizu.cloud.pushsdk.c.e;

/**
 * Stand-in for the push SDK's session checker.
 */
public class a_2 {
}
