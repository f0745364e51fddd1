package com.facebook.appevents;

import android.content.Context;

import stubs.sdk.SdkCalls;

/** Stand-in for the Facebook app events SDK: logs each activation. */
public class AppEventsLogger {
    public static void activateApp(Context context) {
        SdkCalls.log("Facebook", "activateApp(" + context.getClass().getSimpleName() + ")");
    }
}
