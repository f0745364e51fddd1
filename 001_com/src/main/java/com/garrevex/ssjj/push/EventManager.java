/*
 * Reads the push schedule XML and turns each event into an alarm. regPushs gets a stream from
 * Model, which first saves any given content to the app's Push.xml. It then parses event elements
 * into numbered EventInfo objects and, for each one, sets, repeats or cancels a broadcast alarm
 * for EventReceiver according to its type. Model must already hold the last login time, so Push
 * and BootReceiver load it before calling. Any exception is logged and ends the run, and the
 * stream is closed in finally.
 */
package com.garrevex.ssjj.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EventManager {
    /**
     * Milliseconds in a day, 86,400,000; a week, 604,800,000, still fits in an int.
     */
    static int DayTime = 24 * 60 * 60 * 1000;
    /**
     * Event type codes, matched against each event's <type> value and the "type" extra that
     * EventReceiver checks.
     */
    static int EveryDayEvent = 1;
    static int WeekEvent = 2;
    static int OnceEvent = 3;
    static int NoLoginEvent = 4;
 
    /**
     * A non-null cfgContent replaces the stored config before parsing; null reuses the file saved
     * by an earlier call.
     */
    static void regPushs(Context ct, String cfgContent) {
        Logger.log("regPushs, cfgContent = " + cfgContent);
        EventInfo eventInfo = null;
        // Ids start at 1 and follow document order, so the same file gives each event the same id
        // on every call and later runs update or cancel the same alarm.
        int id = 1;
        ArrayList<EventInfo> eventList = new ArrayList<EventInfo>();
        FileInputStream cfgFileInputStream = null;
        try {
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = xmlPullParserFactory.newPullParser();
            cfgFileInputStream = Model.getInstance().getCfgFileInputStream(ct, cfgContent);
            
            Logger.log("EventManager, got cfg file input stream");
            parser.setInput(cfgFileInputStream, "UTF-8");
            Logger.log("EventManager, set xml parser input done");
            int eventType = parser.getEventType();
            while (XmlPullParser.END_DOCUMENT != eventType) {
                // getName is null for text and document events, but it is only used inside the tag
                // cases.
                String nodeName = parser.getName();
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Each <event> start opens a new EventInfo, and the child tags below fill it;
                    // nextText leaves the parser on that child's end tag.
                    if (nodeName.equals("event")) {
                        eventInfo = new EventInfo();
                    }

                    if (nodeName.equals("title")) {
                        eventInfo.setTitle(parser.nextText());
                    }

                    if (nodeName.equals("content")) {
                        eventInfo.setContent(parser.nextText());
                    }

                    if (nodeName.equals("hour")) {
                        // Numeric tags go through Integer.parseInt, so a value that is not a
                        // number throws and ends the whole registration.
                        eventInfo.setHour(Integer.parseInt(parser.nextText()));
                    }

                    if (nodeName.equals("min")) {
                        eventInfo.setMin(Integer.parseInt(parser.nextText()));
                    }

                    if (nodeName.equals("day")) {
                        eventInfo.setDay(Integer.parseInt(parser.nextText()));
                    }

                    if (nodeName.equals("type")) {
                        eventInfo.setType(Integer.parseInt(parser.nextText()));
                    }

                    if (nodeName.equals("month")) {
                        eventInfo.setMonth(Integer.parseInt(parser.nextText()));
                    }

                    if (nodeName.equals("close")) {
                        eventInfo.setClose(Integer.parseInt(parser.nextText()));
                    }

                    break;
                case XmlPullParser.END_TAG:
                    // An event is kept only when its end tag is reached, and it takes the next id
                    // at that point.
                    if (nodeName.equals("event")) {
                        if (eventInfo != null) {
                            eventInfo.setId(id++);
                            eventList.add(eventInfo);
                        }
                    }
                    break;
                }

                eventType = parser.next();
            }

            AlarmManager alarmMgr = (AlarmManager) ct.getSystemService(Context.ALARM_SERVICE);
            for (EventInfo event : eventList) {
                Intent intent = new Intent(EventReceiver.ACTION_EVENT_ALARM);
                intent.putExtra("title", event.getTitle());
                intent.putExtra("id", event.getId());
                intent.putExtra("content", event.getContent());
                intent.putExtra("day", event.getDay());
                intent.putExtra("month", event.getMonth());
                intent.putExtra("hour", event.getHour());
                intent.putExtra("min", event.getMin());
                intent.putExtra("type", event.getType());
                
                int eventId = event.getId();
                Logger.log("EventManager, processing event " + eventId);
                // The request code is the event id. With FLAG_UPDATE_CURRENT, registering the same
                // id again refreshes the extras, and setting its alarm replaces the earlier one.
                PendingIntent pi = PendingIntent.getBroadcast(ct, event.getId(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                // A close value of 1 cancels any alarm held for this id and schedules nothing.
                if (event.getClose() == 1) {
                    alarmMgr.cancel(pi);
                    Logger.log("EventManager, cancel event, " + eventId);
                    continue;
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                
                // Type codes outside 1 to 4 match no branch, so such an event gets no alarm.
                if (event.type == EveryDayEvent) {
                    //EveryDay Event
                    calendar.set(Calendar.HOUR_OF_DAY, event.getHour());
                    calendar.set(Calendar.MINUTE, event.getMin());
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    long alramtime = calendar.getTimeInMillis();
                    // If today's time has passed, the alarm moves to tomorrow. For example, at
                    // 21:00 with hour 20 and min 0, the first alarm is tomorrow at 20:00, then
                    // every 24 hours.
                    if (alramtime < System.currentTimeMillis()) {
                        alramtime += (DayTime);
                    }

                    alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, alramtime, DayTime, pi);
                    Logger.log("EventManager, setRepeating event, " + eventId);
                }

                else if (event.type == WeekEvent) {
                    //Week Event
                    calendar.set(Calendar.DAY_OF_WEEK, event.getDay() + 1);
                    calendar.set(Calendar.HOUR_OF_DAY, event.getHour());
                    calendar.set(Calendar.MINUTE, event.getMin());
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    long alramtime = calendar.getTimeInMillis();
                    // The config day counts Sunday as 0 because DAY_OF_WEEK counts Sunday as 1.
                    // The day is set within the current week, so a time already passed moves 7
                    // days on and then repeats weekly.
                    if (alramtime < System.currentTimeMillis()) {
                        alramtime += (DayTime * 7);
                    }

                    alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, alramtime, DayTime * 7, pi);
                    Logger.log("EventManager, setRepeating event, " + eventId);
                }

                else if (event.type == OnceEvent) {
                    //Once Event
                    calendar.set(Calendar.MONTH, event.getMonth() - 1);
                    // Config months run from 1 to 12 while Calendar's run from 0, hence the minus
                    // one above; the year stays the current one.
                    calendar.set(Calendar.DAY_OF_MONTH, event.getDay());
                    calendar.set(Calendar.HOUR_OF_DAY, event.getHour());
                    calendar.set(Calendar.MINUTE, event.getMin());
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    long alramtime = calendar.getTimeInMillis();
                    // A date already past in the current year sets nothing.
                    if (alramtime > System.currentTimeMillis()) {
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, alramtime, pi);
                        Logger.log("EventManager, set once event, " + eventId);
                    }
                }

                else if (event.type == NoLoginEvent) {
                    // 多少天未登录提醒
                    long lastLoginTime = Model.getInstance().lastLoginTime;
                    // Fires getDay() days after the last login; for example, 3 days gives
                    // lastLoginTime + 259,200,000 ms. The long cast keeps counts such as 30 days
                    // (2,592,000,000 ms) from overflowing int, and a time already past sets
                    // nothing.
                    if (lastLoginTime + (long) DayTime * event.getDay() >= System.currentTimeMillis()) {
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, lastLoginTime + (long) DayTime * event.getDay(), pi);
                        Logger.log("EventManager, set once event, " + eventId);
                    }
                }
            }
        } catch (Exception e) {
            // The only handling is logging; events not yet scheduled stay unscheduled.
            Logger.log("EventManager, exception, " + e.getMessage());
            Logger.log("EventManager, exception stack trace: " + getExceptionStackTrace(e));
        } finally {
            // The stream from Model is closed here whether parsing succeeded or not, and a failed
            // close is ignored.
            if (cfgFileInputStream != null) {
                try {
                    cfgFileInputStream.close();
                } catch (IOException e) {
                }
            }
        }

    }

    /**
     * Joins the stack frames, each followed by a newline; an empty trace gives an empty string.
     */
    static String getExceptionStackTrace(Exception e) {
        StackTraceElement[] stackTraces = e.getStackTrace();
        String res = "";
        for (int i = 0; i < stackTraces.length; i++) {
            res += stackTraces[i] + "\n";
        }
        
        return res;
    }
}
