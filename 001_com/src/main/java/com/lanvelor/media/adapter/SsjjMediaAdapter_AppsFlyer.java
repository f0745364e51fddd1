/*
 * Sends install-retention events to AppsFlyer. Nothing happens unless a dev key is configured.
 * init passes the device ID and Android ID to AppsFlyer and starts tracking. initVariables then
 * loads today's date and the stored dates and flags into the fields, and sendTrace reads those
 * fields to decide whether to send a "second day login" or a "third day login" event.
 * initVariables must run before sendTrace. Dates and sent-flags persist in the "activity_date_log"
 * preferences, so each event is sent at most once per install.
 */
package com.lanvelor.media.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import com.appsflyer.AppsFlyerLib;
import com.lanvelor.media.config.SsjjMediaConfig;
import com.lanvelor.media.union.SsjjMediaAdapter;
import com.lanvelor.media.union.SsjjMediaLogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SsjjMediaAdapter_AppsFlyer extends SsjjMediaAdapter{
	
	private final String FIRST_INSTALL = "";
	
	/**
	 * Largest number of days after the first recorded login for which either event may still be
	 * sent.
	 */
	private final int INTERVAL_MAX_DAY = 6;
	/**
	 * Smallest gap in days that counts as a later-day login. Logins on the same day as the
	 * reference date give 0 and send nothing.
	 */
	private final int INTERVAL_SECOND_LOGIN = 1;
	
	private boolean SEND_SECOND_LOGIN = false;
	private boolean SEND_THIRD_LOGIN = false;
	
	private Date firstLoginDate = null;
	private Date secondLoginDate = null;
	private Date lastLoginDate = null;
	
	private String nowStringDate = null;
	
	private String deviceId = null;
	private String androidId = null;
	
	@Override
	public void init(Activity activity) {
		SsjjMediaLogUtil.i("Media init AppsFlyer");
		
		if(!SsjjMediaConfig.appsflyerDevKey.equals(""))
		{
			try {
				TelephonyManager manager = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);  
				deviceId = manager.getDeviceId();

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Falls back to a fixed string, so setImeiData never receives null when the device ID
			// is unavailable.
			if(deviceId==null)
				deviceId = "0000000000000";
			
			try {
				androidId = Secure.getString(activity.getContentResolver(), Secure.ANDROID_ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
			AppsFlyerLib.getInstance().setImeiData(deviceId);
			AppsFlyerLib.getInstance().setAndroidIdData(androidId);
			AppsFlyerLib.getInstance().startTracking(activity.getApplication(), SsjjMediaConfig.appsflyerDevKey);
			
			// Any exception from the date bookkeeping is discarded so it cannot break init. The
			// retention events are then simply not sent on this launch.
			try{
				initVariables(activity);
				sendTrace(activity);
			}catch(Exception e){
				
			}
		}
	}
	
	private void sendTrace(Activity activity) {
		// 如果第二天与第三天登入都已发送,则不执行
		if (!SEND_SECOND_LOGIN || !SEND_THIRD_LOGIN) {
			// Worked example: first login on day D. Launching on D+1 gives an interval of 1, so
			// the second-day event is sent and D+1 is stored. Launching on D+2 gives an interval
			// of 2 from D and 1 from the stored second date, so the third-day event is sent. A
			// launch on D+7 exceeds INTERVAL_MAX_DAY and sends nothing.
			SharedPreferences mySharedPreferences = activity.getSharedPreferences("activity_date_log", Activity.MODE_PRIVATE); 
			// 如果第一次登入, 则保存安装时间
			if (firstLoginDate == null) {
				
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				// commit writes synchronously, so the first date is on disk before any later
				// launch reads it.
				editor.putString("activity_date_first", nowStringDate); 
				editor.commit();
				
			} else if (lastLoginDate != null || firstLoginDate != null) {
				// Whole days between dates, for example 2024-01-01 to 2024-01-03 gives 2; rounded, as a
				// day across a daylight-saving change has 23 or 25 hours.
				Long intervalDate = Math.round((lastLoginDate.getTime() - firstLoginDate.getTime()) / (24 * 60 * 60 * 1000.0));
				
				if(intervalDate <= INTERVAL_MAX_DAY){
					if(intervalDate >= INTERVAL_SECOND_LOGIN && !SEND_SECOND_LOGIN){
						// 如果第二天登入, 发送事件给AppsFlyer
						event(activity, "second day login","");
						
						SharedPreferences.Editor editor = mySharedPreferences.edit();
						// The second-login date is stored so the third-day check measures its gap
						// from this day rather than from the first login.
						editor.putString("activity_date_second", nowStringDate); 
						editor.putBoolean("send_second_login", true); 
						editor.commit();
					}else if(SEND_SECOND_LOGIN && !SEND_THIRD_LOGIN){
						// 如果第三天登入, 发送事件给AppsFlyer
						if(lastLoginDate != null || secondLoginDate != null){
							Long intervalDate2 = Math.round((lastLoginDate.getTime() - secondLoginDate.getTime()) / (24 * 60 * 60 * 1000.0));
							if(intervalDate2>=INTERVAL_SECOND_LOGIN){
								event(activity, "third day login","");
								
								SharedPreferences.Editor editor = mySharedPreferences.edit();
								editor.putBoolean("send_third_login", true); 
								editor.commit();
							}
						}
					}
				}
			}
		}
	}
	
	private void initVariables(Activity activity){
		// 当前日期
		Date now = new Date();
		// 转换成字符串格式 “yyyy-MM-dd”
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// Today is kept as a yyyy-MM-dd string, and that string is what sendTrace stores as the
		// first or second login date.
		nowStringDate = dateFormat.format(now);
		
		SharedPreferences mySharedPreferences = activity.getSharedPreferences("activity_date_log", Activity.MODE_PRIVATE);
		String activityDate = mySharedPreferences.getString("activity_date_first", "");
		String secondDate = mySharedPreferences.getString("activity_date_second", "");
		// The sent-flags are read from preferences, so an event already sent in an earlier session
		// is not sent again.
		SEND_SECOND_LOGIN = mySharedPreferences.getBoolean("send_second_login", false);
		SEND_THIRD_LOGIN = mySharedPreferences.getBoolean("send_third_login", false);
		
		// 最后一次登入日期=当前日期
		try {
			if(!"".equals(activityDate))
				firstLoginDate = dateFormat.parse(activityDate);
			if(!"".equals(secondDate))
				secondLoginDate = dateFormat.parse(secondDate);
			// Today is re-parsed from its formatted string, which drops the time of day. Intervals
			// therefore count calendar days at midnight, matching the stored dates.
			lastLoginDate = dateFormat.parse(nowStringDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void event(Activity activity, String event,String value) {
		// The caller's value is sent under the single key "af_event_start". The retention events
		// pass an empty string.
		Map<String, Object> eventValue = new HashMap();
		eventValue.put("af_event_start", value);
		AppsFlyerLib.getInstance().trackEvent(activity, event, eventValue);
    }
}
