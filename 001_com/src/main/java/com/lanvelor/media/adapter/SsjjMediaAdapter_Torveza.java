/*
 * On init, sets the configured Torveza app ID as the tracker's vendor ID and then records an
 * "onCreate" tracker event. Both calls fetch the tracker through getInstance(activity).
 */
package com.lanvelor.media.adapter;

import android.app.Activity;
import android.util.Log;

import com.torveza.sdk.main.TorvezaAnalyticsTracker;
import com.lanvelor.media.config.SsjjMediaConfig;
import com.lanvelor.media.union.SsjjMediaAdapter;

public class SsjjMediaAdapter_Torveza extends SsjjMediaAdapter{

	@Override
	public void init(Activity activity) {
		Log.i("Torveza", "init");
		TorvezaAnalyticsTracker.getInstance(activity).setVendorId(SsjjMediaConfig.Torveza_AppId);
		TorvezaAnalyticsTracker.getInstance(activity).setTracker("onCreate");
		Log.i("Torveza", "init finish");
	}

}
