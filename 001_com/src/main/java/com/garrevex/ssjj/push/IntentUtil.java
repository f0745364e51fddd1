package com.garrevex.ssjj.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class IntentUtil {

    //发送定时广播
    public static Intent createDelayIntent(String title, String content) {
        Intent intent = new Intent(EventReceiver.ACTION_EVENT_ALARM);
        intent.putExtra("title", title);
        intent.putExtra("content", content); 
        return intent;
    }
    
    /**
     * Each call takes a new negative id, so delayed pushes overwrite neither one another nor the
     * alarms of the push events, whose ids count from 1.
     */
    public static PendingIntent createDelayPendingIntent(Context ct, String title, String content) {
        Intent mIntent = createDelayIntent(title, content);
        return PendingIntent.getBroadcast(ct, -1 - Notifier.getUniqueId(), mIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

}
