/*
 * Tests push scheduling under Robolectric. Push.regPushs saves its XML as Push.xml in the files
 * directory and sets one AlarmManager alarm per event, with request codes 1 to 5 following the
 * events' order. Push.addDelayPush adds one-shot alarms with request codes below 1. A boot
 * broadcast re-registers the alarms from the saved file. EventReceiver notifies only when an
 * alarm's fields match the current date and time. Every test starts the activity in start() and
 * reads alarms back through ShadowAlarmManager.
 */
package com.garrevex.ssjj.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garrevex.ssjj.AuthorizeActivity;
import com.garrevex.ssjj.R;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * One day in milliseconds, 86,400,000. Daily and weekly repeat intervals are compared against
     * it, for example 7 * DAY for a weekly event.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;
    AuthorizeActivity activity;
    ShadowAlarmManager alarms;
    /**
     * Two minutes from now, so the dated one-shot event built from it lies in the future when
     * regPushs runs.
     */
    Calendar soon;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        soon = Calendar.getInstance();
        soon.add(Calendar.MINUTE, 2);
    }

    static String event(String fields) {
        return "<event><title>标题</title><content>内容</content>" + fields + "</event>";
    }

    /**
     * Builds five events: daily at 8:30 (type 1), weekly on day 3 at 20:00 (type 2), a date two
     * minutes ahead (type 3), three days after the last login (type 4), and a daily 9:00 event
     * whose close tag is the argument. So xml(1) turns the fifth event off.
     */
    String xml(int close) {
        return "<pushs>" + event("<type>1</type><hour>8</hour><min>30</min>")
                + event("<type>2</type><day>3</day><hour>20</hour><min>0</min>")
                + event("<type>3</type><month>" + (soon.get(Calendar.MONTH) + 1) + "</month><day>" + soon.get(Calendar.DAY_OF_MONTH)
                        + "</day><hour>" + soon.get(Calendar.HOUR_OF_DAY) + "</hour><min>" + soon.get(Calendar.MINUTE) + "</min>")
                + event("<type>4</type><day>3</day>")
                + event("<type>1</type><hour>9</hour><min>0</min><close>" + close + "</close>") + "</pushs>";
    }

    /**
     * Returns the scheduled alarm whose PendingIntent carries the given request code, or null if
     * none does. Since codes follow event order, alarm(1) is the first event.
     */
    ScheduledAlarm alarm(int id) {
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (shadowOf(a.operation).getRequestCode() == id) {
                return a;
            }
        }
        return null;
    }

    static Calendar at(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c;
    }

    @Test
    public void regPushsSetsOneAlarmPerEventAndCancelsClosedOnes() throws Exception {
        long before = System.currentTimeMillis();
        Push.regPushs("/persistent", "cfg", xml(0));
        assertEquals(xml(0), FileUtil.getStringFromFile(new File(activity.getFilesDir(), "Push.xml").getPath()));
        assertEquals(5, alarms.getScheduledAlarms().size());

        Calendar daily = at(alarm(1).triggerAtTime);
        assertEquals(DAY, alarm(1).interval);
        // The daily alarm must be the next 8:30 after the test began, so it lies within one day of
        // that moment.
        assertTrue(alarm(1).triggerAtTime > before && alarm(1).triggerAtTime <= before + DAY);
        assertEquals(8, daily.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, daily.get(Calendar.MINUTE));
        assertEquals(7 * DAY, alarm(2).interval);
        // The XML counts weekdays with Sunday as 0, so day 3 means Calendar.WEDNESDAY, which is 4.
        // The receiver test uses the same offset as DAY_OF_WEEK - 1.
        assertEquals(Calendar.WEDNESDAY, at(alarm(2).triggerAtTime).get(Calendar.DAY_OF_WEEK));
        assertTrue(alarm(2).triggerAtTime > before && alarm(2).triggerAtTime <= before + 7 * DAY);
        assertEquals(0, alarm(3).interval);
        assertEquals(soon.get(Calendar.MINUTE), at(alarm(3).triggerAtTime).get(Calendar.MINUTE));
        // The type 4 event is timed from the last login time kept in the package-named shared
        // preferences (0 if absent), plus three days.
        long lastLogin = activity.getSharedPreferences(activity.getPackageName(), 0).getLong(SharedDataKey.LAST_LOGIN_TIME, 0);
        assertEquals(lastLogin + 3 * DAY, alarm(4).triggerAtTime);
        assertEquals("内容", shadowOf(alarm(4).operation).getSavedIntent().getStringExtra("content"));

        // Two identical delayed pushes still give two alarms, both with codes below 1, so they
        // don't replace each other: 5 + 2 = 7.
        Push.addDelayPush(30f, "标题", "内容");
        Push.addDelayPush(30f, "标题", "内容");
        int delayed = 0;
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
            delayed += shadowOf(a.operation).getRequestCode() < 1 ? 1 : 0;
        }
        assertEquals(2, delayed);
        assertEquals(7, alarms.getScheduledAlarms().size());

        // Registering again with the fifth event closed cancels its alarm and leaves the two
        // delayed ones: 7 - 1 = 6.
        Push.regPushs("/persistent", "cfg", xml(1));
        assertEquals(6, alarms.getScheduledAlarms().size());
        assertNull(alarm(5));
    }

    @Test
    public void badNumberSetsNoAlarm() {
        // One event lacks its minute and the other has a non-numeric hour. Neither gets an alarm,
        // and neither makes regPushs throw.
        Push.regPushs("/p", "cfg", "<pushs>" + event("<type>1</type><hour>8</hour>")
                + event("<type>1</type><hour>x</hour>") + "</pushs>");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void bootReregistersFromTheStoredFile() {
        Push.regPushs("/p", "cfg", xml(0));
        AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Every alarm is cancelled first, so the five found afterwards must come from the boot
        // broadcast reading Push.xml. Idling the main looper delivers that broadcast.
        for (ScheduledAlarm a : alarms.getScheduledAlarms()) {
            manager.cancel(a.operation);
        }
        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, alarms.getScheduledAlarms().size());
    }

    List<Notification> notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void delayedPushNotifiesUnlessTheAppIsOnTop() {
        long before = System.currentTimeMillis();
        Push.addDelayPush(1.5f, "标题", "内容");
        ScheduledAlarm delayed = alarms.getScheduledAlarms().get(0);
        // A 1.5-second delay becomes 1500 ms from the call. So the trigger lies between the time
        // before the call plus 1500 and the time after it plus 1500.
        assertTrue(delayed.triggerAtTime >= before + 1500 && delayed.triggerAtTime <= System.currentTimeMillis() + 1500);
        alarms.fireAlarm(delayed);
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = notifications().get(0);
        assertEquals(R.drawable.ic_launcher, n.icon);
        assertEquals(AuthorizeActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // With a task whose top activity is AuthorizeActivity, the app counts as in front. A fired
        // delayed push then posts nothing, and the count stays at one.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(activity, AuthorizeActivity.class);
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
        Push.addDelayPush(0f, "标题", "内容");
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications().size());
    }

    /**
     * Builds the broadcast an event alarm delivers, with the month counted from 1 as in the XML.
     */
    Intent alarmIntent(int type, Calendar when) {
        return new Intent(EventReceiver.ACTION_EVENT_ALARM).putExtra("type", type)
                .putExtra("hour", when.get(Calendar.HOUR_OF_DAY)).putExtra("min", when.get(Calendar.MINUTE))
                .putExtra("month", when.get(Calendar.MONTH) + 1).putExtra("day", when.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void receiverNotifiesOnlyWithinFiveMinutesOfTheEventDate() {
        EventReceiver receiver = new EventReceiver();
        Calendar now = Calendar.getInstance();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.MINUTE, 10);
        receiver.onReceive(activity, alarmIntent(1, later));
        receiver.onReceive(activity, alarmIntent(3, now).putExtra("month", now.get(Calendar.MONTH) + 2));
        // DAY_OF_WEEK % 7 is always one off the match: on a Wednesday it gives 4 while the match
        // is 3, and on a Saturday it gives 0 while the match is 6.
        receiver.onReceive(activity, alarmIntent(2, now).putExtra("day", now.get(Calendar.DAY_OF_WEEK) % 7));
        assertEquals(0, notifications().size());
        receiver.onReceive(activity, alarmIntent(2, now).putExtra("day", now.get(Calendar.DAY_OF_WEEK) - 1));
        receiver.onReceive(activity, alarmIntent(3, now));
        // A type 4 event notifies even ten minutes off. With the matching weekday and today's
        // date, that makes three notifications.
        receiver.onReceive(activity, alarmIntent(4, later));
        assertEquals(3, notifications().size());
    }
}
