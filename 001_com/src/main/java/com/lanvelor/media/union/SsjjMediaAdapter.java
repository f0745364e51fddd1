package com.lanvelor.media.union;

import android.app.Activity;

/**
 * Base of the media adapters: each ad or analytics SDK overrides the calls it answers; the rest do
 * nothing.
 */
public class SsjjMediaAdapter {

	/**
	 * AuthorizeActivity calls this once, from onCreate, before any onResume.
	 */
	public void init(Activity activity) {
	}

	public void onResume() {
	}

	public void event(Activity activity, String event, String value) {
	}
}
