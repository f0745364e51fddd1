/*
 * A service that only logs its lifecycle; onBind returns null, so clients cannot bind to it.
 * EventThread, while running, posts a notification every 2 seconds that says whether the app is in
 * front.
 */
package com.garrevex.ssjj.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class EventService extends Service {
    private EventThread mThread;

    @Override
    public IBinder onBind(Intent intent) {
        Log.i("Push", "EventService-onBind");
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.i("Push", "EventService-onStart");
        System.out.println("TestEVENT_onstart()");
    }

    @Override
    public void onCreate() {
        Log.i("Push", "EventService-onCreate");
        System.out.println("TestEVENT_oncreate()");
    }

    @Override
    public void onDestroy() {
        Log.i("Push", "EventService-onDestroy");
        System.out.println("TestEVENT_ondestory()");
    }

    private class EventThread extends Thread {
        @Override
        public void run() {

            // The loop has no exit; an interrupt is only printed and the loop goes on.
            while (true) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                String content = "on back";
                if (Notifier.isTopActivity(getApplicationContext())) {
                    content = "on front";
                }
                // Each notification takes a new id from Notifier, so they stack instead of
                // replacing one another.
                Notifier.notification(getApplicationContext(), content, content);
            }
        }
    }

}
