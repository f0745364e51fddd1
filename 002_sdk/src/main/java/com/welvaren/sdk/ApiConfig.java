package com.welvaren.sdk;

/**
 * Where the SDK's server is: every request goes to baseUrl plus its path, so baseUrl ends in "/".
 */
public class ApiConfig {
    public static String baseUrl = "http://api.sdk.example/";
    /**
     * Built once at class load, so changing baseUrl later doesn't change it.
     */
    public static String redirectUri = baseUrl + "oauth/callback";
}
