package com.welvaren.xutils;

import com.welvaren.xutils.http.HttpCache;
import com.welvaren.xutils.http.HttpHandler;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import java.io.File;

/**
 * Stand-in for the HTTP helper library bundled into the SDK (outside code): a small working
 * replacement over HttpURLConnection. Each request runs on its own thread and its callback hears
 * back on the main looper. GET sends the parameters in the query string, POST in a form body.
 * Nothing is cached (the SDK switches the cache off). Downloads write the target file, resuming a
 * partial one when asked, and report progress.
 */
public class HttpUtils {
    /** The shared reply cache's switch. */
    public static final HttpCache sHttpCache = new HttpCache();

    private final int timeout;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int timeout) {
        this.timeout = timeout;
    }

    /** How long replies stay in the cache, in ms; this stand-in caches nothing. */
    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        return this;
    }

    public HttpHandler send(HttpMethod method, String url, RequestParams params, RequestCallBack callback) {
        String query = params == null ? "" : params.encode();
        if (method == HttpMethod.GET && query.length() > 0) {
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        HttpHandler handler = new HttpHandler(method, url, method == HttpMethod.POST ? query : null, timeout, callback);
        handler.start();
        return handler;
    }

    /** Downloads url into the file target; autoResume continues a partial file. */
    public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack callback) {
        HttpHandler handler = new HttpHandler(HttpMethod.GET, url, null, timeout, callback);
        handler.saveTo(new File(target), autoResume);
        handler.start();
        return handler;
    }
}
