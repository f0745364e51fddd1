package com.welvaren.xutils.http;

/**
 * Stand-in for the HTTP helper library's reply (see HttpUtils): a is the body as a String, or the
 * written File for a download.
 */
public class ResponseInfo {
    public final Object a;

    ResponseInfo(Object a) {
        this.a = a;
    }
}
