/*
 * Keeps the activity given to init so that each onResume can report app activation through
 * Facebook's AppEventsLogger. init must run first, because onResume passes the stored activity to
 * activateApp.
 */
package com.lanvelor.media.adapter;

import android.app.Activity;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.lanvelor.media.union.SsjjMediaAdapter;
import com.lanvelor.media.union.SsjjMediaLogUtil;

public class SsjjMediaAdapter_Facebook extends SsjjMediaAdapter {

	private Activity mActivity = null;

	@Override
	public void init(Activity activity) {
		SsjjMediaLogUtil.i("Media init Facebook");
		mActivity = activity;
		Log.i("init", "Facebook");
	}

	@Override
	public void onResume() {
		AppEventsLogger.activateApp(mActivity);
		Log.i("init", "Facebook activateApp");
	}
}
