package com.google.android.gms.analytics;

import android.content.Context;

import stubs.sdk.SdkCalls;

/** Stand-in for Google Analytics: hands out trackers, each call logged. */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        SdkCalls.log("GoogleAnalytics", "newTracker(" + trackingId + ")");
        return new Tracker(trackingId);
    }

    /**
     * Uses the hex id as the tracking id; Google Analytics reads this XML config instead.
     */
    public Tracker newTracker(int configResId) {
        SdkCalls.log("GoogleAnalytics", "newTracker(0x" + Integer.toHexString(configResId) + ")");
        return new Tracker("0x" + Integer.toHexString(configResId));
    }
}
