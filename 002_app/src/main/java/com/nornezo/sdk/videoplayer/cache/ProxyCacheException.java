/*
 * Checked exception for proxy cache errors; both constructors append the same version suffix to
 * the message.
 */
package com.nornezo.sdk.videoplayer.cache;

public class ProxyCacheException extends Exception {

  public ProxyCacheException(String message) {
    super(message + ". Version: 5.0.6");
  }

  public ProxyCacheException(String message, Throwable cause) {
    super(message + ". Version: 5.0.6", cause);
  }

}
