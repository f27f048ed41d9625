package com.nornezo.sdk.model.api.exception;

/**
 * A failed content request: code is the server's code or a local one (400 connection, 552 no
 * network or parse error).
 */
public class BaseException extends RuntimeException {
    private final int code;

    public BaseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
