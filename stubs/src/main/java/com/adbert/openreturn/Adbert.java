package com.adbert.openreturn;

import android.app.Activity;

import stubs.sdk.SdkCalls;

/** Stand-in for the Adbert return-visit SDK: logs the call. */
public class Adbert {
    public static void openReturn(Activity activity, String gameId, String appId) {
        SdkCalls.log("Adbert", "openReturn(" + gameId + ", " + appId + ")");
    }
}
