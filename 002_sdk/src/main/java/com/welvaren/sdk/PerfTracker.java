package com.welvaren.sdk;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

/**
 * Start times of the timed flows, by tag.
 */
public class PerfTracker {

    static HashMap<String, Long> startTimes = new HashMap<String, Long>();

    public static void start(String tag) {
        startTimes.put(tag, SystemClock.elapsedRealtime());
        Log.d("sdk_perf", "start " + tag);
    }
}
