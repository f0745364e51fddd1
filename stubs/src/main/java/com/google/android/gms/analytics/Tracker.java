package com.google.android.gms.analytics;

import java.util.Map;

import stubs.sdk.SdkCalls;

/** Stand-in for a Google Analytics tracker: keeps the screen name, logs each hit it sends. */
public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Google Analytics sends the hit to its servers; this stub only logs it beside the last screen
     * name set.
     */
    public void send(Map<String, String> hit) {
        SdkCalls.log("GoogleAnalytics", "send(" + trackingId + ", " + screenName + ", " + hit + ")");
    }
}
