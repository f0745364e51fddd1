/*
 * Receives alarm broadcasts and shows a notification unless the firing time no longer matches the
 * event. Typed events other than no-login ones must fire within 5 minutes of their hour and
 * minute. Once events must also fall on their date and weekly events on their weekday. Delayed
 * pushes carry no type and show at once.
 */
package com.garrevex.ssjj.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;

/**
 * 广播监听
 */

public class EventReceiver extends BroadcastReceiver {

    // 开发者注册的 Intent Action
    public static final String ACTION_EVENT_ALARM = "com.tksj.union.push.ACTION_EVENT_ALARM";

    @Override
    public void onReceive(Context ct, Intent intent) {
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        Log.i("Push", "onReceive " + intent.getAction() + " " + title + " " + content);
        // A missing type reads as 0, which is the case for the intents IntentUtil builds.
        int eventtype = intent.getIntExtra("type", 0);
        if(eventtype != 0 && eventtype != EventManager.NoLoginEvent) {
            // 判断是否在设置的时间值范围之内，误差不超过5分钟
            long time = System.currentTimeMillis(); 
            Calendar mCalendar = Calendar.getInstance();
            mCalendar.setTimeInMillis(time); 
            if(eventtype ==  EventManager.EveryDayEvent) {
                System.out.println("TestTime "+ intent.getIntExtra("hour", 0) + " " + mCalendar.get(Calendar.HOUR_OF_DAY) + " " +
                        intent.getIntExtra("min", 0) + " " + mCalendar.get(Calendar.MINUTE));
            }
            // Both times are minutes since midnight. For example, hour 20 and min 0 gives 1200,
            // and firing at 20:03 gives 1203, a gap of 3, so the notification shows.
            int time1 = intent.getIntExtra("hour", 0) * 60 + intent.getIntExtra("min", 0);
            int time2 = mCalendar.get(Calendar.HOUR_OF_DAY) * 60 + mCalendar.get(Calendar.MINUTE);
            if (Math.abs(time1 - time2) > 5) {
                Log.i("Push", "skip notification for Math.abs(time1 - time2) > 5");
                return;
            }
            
            if (eventtype == EventManager.OnceEvent) {
                // Calendar.MONTH counts from 0, so one is added before comparing with the 1-based
                // month from the config.
                if(intent.getIntExtra("month", 0) != mCalendar.get(Calendar.MONTH) + 1
                        || intent.getIntExtra("day", 0) != mCalendar.get(Calendar.DAY_OF_MONTH)) {
                    return;
                }
            }
            else if(eventtype == EventManager.WeekEvent) {
                // The config day counts Sunday as 0, one less than DAY_OF_WEEK.
                if(intent.getIntExtra("day", 0) + 1 != mCalendar.get(Calendar.DAY_OF_WEEK)) {
                    return;
                }
            }
        }
        
        Notifier.notification(ct, title, content);  
    }
}
