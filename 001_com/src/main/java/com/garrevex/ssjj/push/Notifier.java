/*
 * Shows push notifications that open AuthorizeActivity, but only while another app is in front.
 * notification checks isTopActivity first, then posts with an id from getUniqueId, a counter that
 * IntentUtil also uses for alarm request codes.
 */
package com.garrevex.ssjj.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garrevex.ssjj.AuthorizeActivity;
import com.garrevex.ssjj.R;

import java.util.List;

public class Notifier {
    /**
     * Counts up from 0, and each getUniqueId call takes the next value, so posted notifications do
     * not replace one another.
     */
    private static int sUniqueId = 0; //确保每次触发的Noifiction都是不同的,发送通知会覆盖前一次的

    public static void notification(Context ct, String title, String content) {
        if(true == isTopActivity(ct)) {
            return;
        }
        
        NotificationManager manager = (NotificationManager) ct
                .getSystemService(Context.NOTIFICATION_SERVICE); 

        Notification notification = new Notification(R.drawable.ic_launcher, content,
                System.currentTimeMillis());
        notification.defaults = Notification.DEFAULT_ALL;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent(ct, AuthorizeActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings back an existing AuthorizeActivity instead of stacking
        // a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 and no flags, so every notification shares one PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(ct.getApplicationContext(), 0, intent, 0);
        notification.setLatestEventInfo(ct.getApplicationContext(), title, content, pi);
        manager.notify(Notifier.getUniqueId(), notification);
    }

    public static boolean isTopActivity(Context ct) {
        String packageName = ct.getPackageName();
        ActivityManager activityManager = (ActivityManager) ct
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is checked; an empty list counts as not on top.
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        if (tasksInfo.size() > 0) {
            String topPackageName = tasksInfo.get(0).topActivity.getPackageName();//应用程序包名
            if (packageName.equals(topPackageName)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public static int getUniqueId() {
        return sUniqueId++;
    }
}
