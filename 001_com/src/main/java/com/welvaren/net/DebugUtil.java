/*
 * Writes debug-level logcat lines under whatever tag the caller passes.
 */
package com.welvaren.net;

import android.util.Log;

public class DebugUtil {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}
}
