package com.welvaren.xutils.exception;

/**
 * Stand-in for the HTTP helper library's error (see HttpUtils): getExceptionCode() is the HTTP status of the
 * reply, or 0 when no reply came.
 */
public class HttpException extends Exception {
    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getExceptionCode() {
        return code;
    }
}
