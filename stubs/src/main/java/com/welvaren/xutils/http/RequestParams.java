package com.welvaren.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Stand-in for the HTTP helper library's request parameters (see HttpUtils). */
public class RequestParams {
    private final StringBuilder form = new StringBuilder();

    /**
     * POST sends these as the form body here; xUtils always puts query-string parameters in the
     * URL.
     */
    public void addQueryStringParameter(String name, String value) {
        try {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(name, "UTF-8")).append('=');
            if (value != null) {
                form.append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The parameters, form-encoded. */
    public String encode() {
        return form.toString();
    }
}
