package com.welvaren.sdk;

import android.os.SystemClock;
import android.util.Log;

/**
 * Marks the start of a timed flow in the log.
 */
public class PerfTracker {

    public static void start(String tag) {
        // Time since boot, sleep included, so marks stay comparable when the wall clock changes.
        Log.d("sdk_perf", "start " + tag + " at " + SystemClock.elapsedRealtime());
    }
}
