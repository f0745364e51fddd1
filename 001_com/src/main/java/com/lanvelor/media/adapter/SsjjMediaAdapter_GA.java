package com.lanvelor.media.adapter;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.lanvelor.media.config.SsjjMediaConfig;
import com.lanvelor.media.union.SsjjMediaAdapter;
import com.lanvelor.media.union.SsjjMediaLogUtil;

import java.util.HashMap;

/**
 * Sends a screen view of the activity name to Google Analytics on init.
 */
public class SsjjMediaAdapter_GA extends SsjjMediaAdapter {
	
	/**
	 * Static, so the last application context from any instance is shared by all trackers.
	 */
	private static Context mContext;

	@Override
	public void init(Activity activity) {
		SsjjMediaLogUtil.i("Media init google analytics");
		mContext = activity.getApplicationContext();
		send(activity.getLocalClassName());
	}
	
	HashMap<TrackerName,Tracker> mTrackers = new HashMap<TrackerName,Tracker>();

	/**
	 * Creates each tracker kind at most once and reuses it; synchronized so concurrent callers do
	 * not create two. GLOBAL_TRACKER is built from the XML resource id, the other kinds from the
	 * tracking id string.
	 */
	synchronized Tracker getTracker(TrackerName trackerId, String ga_trackingId,int xmlId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(mContext);
			Tracker tracker = null;
			if(trackerId == TrackerName.APP_TRACKER){
				tracker = analytics.newTracker(ga_trackingId);
			}else if(trackerId == TrackerName.GLOBAL_TRACKER){
				tracker = analytics.newTracker(xmlId);
			}else if(trackerId == TrackerName.ECOMMERCE_TRACKER){
				tracker = analytics.newTracker(ga_trackingId);
			}else{
				tracker = analytics.newTracker(ga_trackingId);
			}
			mTrackers.put(trackerId, tracker);

		}
		return mTrackers.get(trackerId);
	}

	public void send(String viewPath) {
		// The xml id is ignored for APP_TRACKER, so 0 is only a filler.
		Tracker track = getTracker(TrackerName.APP_TRACKER,SsjjMediaConfig.ga_trackingId,0);
		track.setScreenName(viewPath);
		track.send(new HitBuilders.AppViewBuilder().build());
		
	}
	
	public void send(String viewPath,int xmlId) {
		// Once the GLOBAL_TRACKER is cached, later xmlId values are ignored.
		Tracker track = getTracker(TrackerName.GLOBAL_TRACKER,null,xmlId);
		track.setScreenName(viewPath);
		track.send(new HitBuilders.AppViewBuilder().build());

	}

	/**
	 * Enum used to identify the tracker that needs to be used for tracking.
	 *
	 * A single tracker is usually enough for most purposes. In case you do need multiple trackers,
	 * storing them all in Application object helps ensure that they are created only once per
	 * application instance.
	 */
	public enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
		GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg: roll-up tracking.
		ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a company.
	}
}
