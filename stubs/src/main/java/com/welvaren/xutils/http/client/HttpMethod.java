package com.welvaren.xutils.http.client;

/** Stand-in for the HTTP helper library's request methods (see HttpUtils). */
public enum HttpMethod {
    GET, POST
}
