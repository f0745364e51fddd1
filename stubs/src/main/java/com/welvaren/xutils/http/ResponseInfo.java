package com.welvaren.xutils.http;

/**
 * Stand-in for the HTTP helper library's reply (see HttpUtils): result is the body as a String, or the
 * written File for a download.
 */
public class ResponseInfo {
    public final Object result;

    ResponseInfo(Object result) {
        this.result = result;
    }
}
