/*
 * Holds shared constants for the SDK: a log tag, endpoint URLs and the parameter names for the
 * values sent. It also provides small stateless helpers for logging, connectivity and emulator
 * detection. DataManager calls isOnline and isSimulator before starting an upload task, and
 * TicketObject logs its advertising id results through TorvezaLogcat.
 */
package com.torveza.sdk.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

public class PublicStrings {
    public static final boolean IS_STAGE = false;
    public static final boolean IS_LOG = false;
    public static final String VERSION = "1.5.0";
    public static final String TAG = "Torveza" + VERSION;
    public static final String PRE_URL = "http://api.tracker.example/sdk/";
    public static final String PRE_URL_STAGE = "http://stageapi.tracker.example/sdk/";
    /**
     * Each URL is a base prefix, then VERSION, then a path. Changing VERSION therefore changes
     * every endpoint and the log tag together, and each stage constant differs from its pair only
     * in the prefix.
     */
    public static final String SDK_OPEN_STAGE = PRE_URL_STAGE + VERSION + "/SDKOpenAndroid";
    public static final String SDK_OPEN = PRE_URL + VERSION + "/SDKOpenAndroid";
    public static final String WEB_SDK_OPEN_STAGE = PRE_URL_STAGE + VERSION + "/WebSDKOpenAndroid";
    public static final String WEB_SDK_OPEN = PRE_URL + VERSION + "/WebSDKOpenAndroid";
    public static final String SDK_NONEREFERRER_OPEN_STAGE = PRE_URL_STAGE + VERSION + "/WebSDKOpenAndroid_fp";
    public static final String SDK_NONEREFERRER_OPEN = PRE_URL + VERSION + "/WebSDKOpenAndroid_fp";


    /**
     * Key names for the values sent. Any change to their spelling or case changes the keys that go
     * out, for example "GMSAID" or "Certified_Key".
     */
    public static final String SERVER_COLUMN_ACTION_PAGE = "action_page";
    public static final String SERVER_COLUMN_ANDROID_ID = "aid";
    public static final String SERVER_COLUMN_DEVICE_ID = "device_id";
    public static final String SERVER_COLUMN_PACKAGE_NAME = "packagename";
    public static final String SERVER_COLUMN_IMEI = "IMEI";
    public static final String SERVER_COLUMN_IMSI = "IMSI";
    public static final String SERVER_COLUMN_MAC = "MAC";
    public static final String SERVER_COLUMN_ISP = "isp";
    public static final String SERVER_COLUMN_PHONENO = "phonenumber";
    public static final String SERVER_COLUMN_PLATFORM_VERSION = "platformVersion";
    public static final String SERVER_COLUMN_SDK_VERSION = "SDKVersion";
    public static final String SERVER_COLUMN_DEVICE_NAME = "deviceName";
    public static final String SERVER_COLUMN_SCALE = "scale";
    public static final String SERVER_COLUMN_SCREEN_SIZE = "screenSize";
    public static final String SERVER_COLUMN_COUNT = "count";
    public static final String SERVER_COLUMN_GMSAID = "GMSAID";
    public static final String SERVER_COLUMN_CERTIFICATE_KEY = "Certified_Key";

    /**
     * Only "e" and "v" write anything. Any other type, such as "d", logs nothing and returns 0.
     * Otherwise it returns Log's result, the number of bytes written. A null type throws
     * NullPointerException.
     */
    public static int TorvezaLogcat(String type, String message) {
        int result = 0;
        if (type.equals("e")) {
            result = android.util.Log.e(PublicStrings.TAG, message);
        } else if (type.equals("v")) {
            result = android.util.Log.v(PublicStrings.TAG, message);
        }
        return result;
    }

    /**
     * Dispatches the same way, but only the error level passes the throwable on with its stack
     * trace. The verbose branch logs the message alone.
     */
    public static int TorvezaLogcat(String type, String message, Throwable throwable) {
        int result = 0;
        if (type.equals("e")) {
            result = android.util.Log.e(PublicStrings.TAG, message, throwable);
        } else if (type.equals("v")) {
            result = android.util.Log.v(PublicStrings.TAG, message);
        }
        return result;
    }

    /**
     * getActiveNetworkInfo returns null when no network is active, and that counts as offline.
     * isConnectedOrConnecting also accepts a link still being set up, so true does not promise a
     * request will succeed. The offline message goes straight to Log.d and bypasses TorvezaLogcat.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        } else {
            Log.d(PublicStrings.TAG, "Internet connection is unavailable.");
            return false;
        }
    }

    /**
     * Reports an emulator when Build.PRODUCT equals one of the four listed values or
     * Build.FINGERPRINT starts with "generic". Any other combination counts as a real device, and
     * DataManager then allows the task to start.
     */
    public static boolean isSimulator() {
        if ("google_sdk".equals(Build.PRODUCT) || "sdk".equals(Build.PRODUCT) || "sdk_x86".equals(Build.PRODUCT) || "vbox86p".equals(Build.PRODUCT) || Build.FINGERPRINT.startsWith("generic")) {
            Log.d(PublicStrings.TAG, "The device is detected as simulator.");
            return true;
        } else {
            return false;
        }
    }
}
