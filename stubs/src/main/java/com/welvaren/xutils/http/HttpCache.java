package com.welvaren.xutils.http;

import com.welvaren.xutils.http.client.HttpMethod;

/**
 * Stand-in for the HTTP helper library's reply cache (see HttpUtils): setEnabled switches caching
 * for a method, the static setDefaultExpiryTime sets the default expiry in ms. The SDK switches it
 * off for GET and POST, so this stand-in caches nothing.
 */
public class HttpCache {

    public static void setDefaultExpiryTime(long expiry) {
    }

    public void setEnabled(HttpMethod method, boolean enable) {
    }
}
