/*
 * Writes info-level logcat lines, all under the tag "SsjjMedia".
 */
package com.lanvelor.media.union;

import android.util.Log;

public class SsjjMediaLogUtil {

	private static final String TAG = "SsjjMedia";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
