/*
 * Proxy cache error built from a message and the cause behind it.
 */
package com.nornezo.sdk.videoplayer.cache;

public class InterruptedProxyCacheException extends ProxyCacheException {

  public InterruptedProxyCacheException(String message, Throwable cause) {
    super(message, cause);
  }

}
