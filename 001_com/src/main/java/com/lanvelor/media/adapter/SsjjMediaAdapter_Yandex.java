/*
 * Activates Yandex AppMetrica with the configured key on init, then turns on automatic activity
 * tracking for the whole application.
 */
package com.lanvelor.media.adapter;

import android.app.Activity;

import com.lanvelor.media.config.SsjjMediaConfig;
import com.lanvelor.media.union.SsjjMediaAdapter;
import com.yandex.metrica.YandexMetrica;

public class SsjjMediaAdapter_Yandex extends SsjjMediaAdapter{
	@Override
	public void init(Activity activity) {
		YandexMetrica.activate(activity, SsjjMediaConfig.Yandex_Key);
		YandexMetrica.enableActivityAutoTracking(activity.getApplication());
	}
}
