package com.appsflyer;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import stubs.sdk.SdkCalls;

/** Stand-in for the AppsFlyer SDK: one instance, each call logged. */
public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setImeiData(String imei) {
        SdkCalls.log("AppsFlyer", "setImeiData(" + imei + ")");
    }

    public void setAndroidIdData(String androidId) {
        SdkCalls.log("AppsFlyer", "setAndroidIdData(" + androidId + ")");
    }

    /**
     * Only logs here; the AppsFlyer SDK's startTracking begins reporting installs and sessions to
     * its servers.
     */
    public void startTracking(Application application, String devKey) {
        SdkCalls.log("AppsFlyer", "startTracking(" + devKey + ")");
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        SdkCalls.log("AppsFlyer", "trackEvent(" + eventName + ", " + eventValues + ")");
    }
}
