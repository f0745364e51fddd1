/*
 * Reports one AdWords conversion on init, using the configured conversion ID with a fixed label
 * and value. The last argument marks the conversion as non-repeatable, and the configured ID is
 * then logged. onResume only writes a log line.
 */
package com.lanvelor.media.adapter;

import android.app.Activity;
import android.util.Log;

import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.lanvelor.media.config.SsjjMediaConfig;
import com.lanvelor.media.union.SsjjMediaAdapter;
import com.lanvelor.media.union.SsjjMediaLogUtil;

public class SsjjMediaAdapter_Adword extends SsjjMediaAdapter {

	private Activity mActivity = null;

	@Override
	public void init(Activity activity) {
		SsjjMediaLogUtil.i("Media init Facebook");
		mActivity = activity;
        AdWordsConversionReporter.reportWithConversionId(mActivity, SsjjMediaConfig.Adword_gameId, "9LuVCIrP-V4Q_7L8xAM", "3.00", false);
		Log.i("Adword_gameId",SsjjMediaConfig.Adword_gameId);
	}

	@Override
	public void onResume() {
		Log.i("init", "Facebook activateApp");
	}
}
