package com.nornezo.sdk.model.api.exception;

/**
 * The request did not reach the server or its answer could not be read.
 */
public class ConnectionException extends BaseException {
    public ConnectionException(int code, String message) {
        super(code, message);
    }
}
