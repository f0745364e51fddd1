/*
 * Writes every push message to the Android log at info level under the tag "Push".
 */
package com.garrevex.ssjj.push;

import android.util.Log;

public class Logger {
    
    public static void log(String msg) {
        Log.i("Push", msg);
    }
}
