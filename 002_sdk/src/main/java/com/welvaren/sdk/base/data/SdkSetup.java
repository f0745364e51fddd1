package com.welvaren.sdk.base.data;

import android.content.Context;
import android.util.Log;

import com.welvaren.sdk.WelvarenSDK;

/**
 * One-time setup of the SDK for the app it runs in.
 */
public class SdkSetup {

    static boolean done = false;

    public static void init(Context context) {
        // Only the first call logs; later calls do nothing, whatever their context.
        if (!done) {
            done = true;
            Log.i("sdk", "WelvarenSDK " + WelvarenSDK.SDK_VERSION + " for " + context.getPackageName());
        }
    }
}
