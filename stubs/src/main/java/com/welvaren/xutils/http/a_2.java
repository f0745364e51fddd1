package com.welvaren.xutils.http;

import com.welvaren.xutils.http.client.HttpMethod;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the HTTP helper library's reply cache (see HttpUtils), keeping the names its callers
 * write: a(HttpMethod, boolean) switches caching for a method (off at first), the static a(long)
 * sets the default expiry in ms.
 */
public class a_2 {
    public static volatile long defaultExpiry = 60000;

    private final EnumSet<HttpMethod> enabled = EnumSet.noneOf(HttpMethod.class);
    private final Map<String, Object[]> replies = new HashMap<String, Object[]>();

    public static void a(long expiry) {
        defaultExpiry = expiry;
    }

    public synchronized void a(HttpMethod method, boolean enable) {
        if (enable) {
            enabled.add(method);
        } else {
            enabled.remove(method);
        }
    }

    synchronized String get(HttpMethod method, String key) {
        Object[] reply = enabled.contains(method) ? replies.get(key) : null;
        return reply == null || System.currentTimeMillis() > (Long) reply[0] ? null : (String) reply[1];
    }

    synchronized void put(HttpMethod method, String key, String body, long expiry) {
        if (enabled.contains(method)) {
            replies.put(key, new Object[] {System.currentTimeMillis() + expiry, body});
        }
    }
}
