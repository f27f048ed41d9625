package com.nornezo.sdk.model.api.exception;

/**
 * The server answered with a code other than 200.
 */
public class ResponseException extends BaseException {
    public ResponseException(int code, String message) {
        super(code, message);
    }
}
