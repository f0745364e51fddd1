package com.welvaren.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Analytics events of the login flow (code, name and an extra value), written to the log.
 */
public class EventLogger {

    public static void log(Context context, String code, String name, String extra) {
        // One info line: code, name and extra joined by single spaces; a null extra shows as
        // "null".
        Log.i("sdk_event", code + " " + name + " " + extra);
    }
}
