/*
 * Entry points called from Unity for local push scheduling. regPushs saves the current time as the
 * last login time along with the config paths, reloads Model, then schedules the events.
 * addDelayPush sets a single alarm after a delay.
 */
package com.garrevex.ssjj.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;

public class Push {
    
    public static void regPushs(String persistentDataPath, String cfgDirRelativePath, String cfgConent) {
        Context ct = UnityPlayer.currentActivity.getApplicationContext();
        SharedPreferences sharedata = ct.getSharedPreferences(ct.getPackageName(),
                Context.MODE_PRIVATE);
         SharedPreferences.Editor edit = sharedata.edit();
         edit.putLong(SharedDataKey.LAST_LOGIN_TIME, System.currentTimeMillis());
         edit.putString(SharedDataKey.PRESISTENT_DATA_PATH, persistentDataPath);
         edit.putString(SharedDataKey.CFG_DIR_RELATIVE_PATH, cfgDirRelativePath);
         // commit writes synchronously, so Model reads the new values on the next line.
         edit.commit();
         Model.getInstance().updateFromSharedData(ct);
         EventManager.regPushs(ct, cfgConent);
    }
    
    public static void addDelayPush(float time, String title, String content) {
        Context ct = UnityPlayer.currentActivity.getApplicationContext();
        // Each call gets a new request code, so earlier delayed pushes are kept.
        PendingIntent pendingIntent = IntentUtil.createDelayPendingIntent(ct, title, content);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());    
        // time is in seconds; for example, 1.5 gives 1500 ms from now, and the cast drops any
        // fraction of a millisecond.
        long alarmTime = calendar.getTimeInMillis() + (long) (time * 1000);
        Log.i("Push", "addDelayPush, time = " + time);
        // 定时提醒
        AlarmManager alarmMgr = (AlarmManager) ct.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, alarmTime, pendingIntent);
    }

}
