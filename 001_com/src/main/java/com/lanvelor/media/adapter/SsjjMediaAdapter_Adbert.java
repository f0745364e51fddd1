/*
 * Starts Adbert's open-return tracking with the configured game and app IDs, but only when both
 * IDs are non-empty. Otherwise init does nothing beyond logging.
 */
package com.lanvelor.media.adapter;

import android.app.Activity;

import com.adbert.openreturn.Adbert;
import com.lanvelor.media.config.SsjjMediaConfig;
import com.lanvelor.media.union.SsjjMediaAdapter;
import com.lanvelor.media.union.SsjjMediaLogUtil;

public class SsjjMediaAdapter_Adbert extends SsjjMediaAdapter {

	@Override
	public void init(Activity activity) {
		SsjjMediaLogUtil.i("Media init KuAD");
		if(!SsjjMediaConfig.adbert_gameId.equals("") && !SsjjMediaConfig.adbert_appId.equals("")){
			Adbert.openReturn(activity, SsjjMediaConfig.adbert_gameId, SsjjMediaConfig.adbert_appId);
		}
	}
}
