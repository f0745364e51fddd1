/*
 * Holds the SDK version string, which ClientInfo sends as sdkVersion, and the login tag name.
 */
package com.welvaren.sdk;

public class WelvarenSDK {

    public static String SDK_VERSION = "1.0.0";

    public static final String TAG_LOGIN = "login";
}
