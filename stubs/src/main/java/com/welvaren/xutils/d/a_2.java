package com.welvaren.xutils.d;

import com.welvaren.xutils.http.client.HttpMethod;

/**
 * Stand-in for the HTTP helper library's reply cache (see HttpUtils), keeping the names its callers
 * write: a(HttpMethod, boolean) switches caching for a method, the static a(long) sets the default
 * expiry in ms. The SDK switches it off for GET and POST, so this stand-in caches nothing.
 */
public class a_2 {

    public static void a(long expiry) {
    }

    public void a(HttpMethod method, boolean enable) {
    }
}
