package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's player: holds the running activity and takes the messages the
 * Java side sends to game objects. It logs each message and keeps it so a run can print it.
 */
public class UnityPlayer {
    public static Activity currentActivity;
    public static final List<String> messages = new ArrayList<String>();

    public UnityPlayer(Activity activity) {
        currentActivity = activity;
    }

    /**
     * Unity calls the method on the named game object; this stub only logs the message and keeps
     * it, so nothing in a scene receives it.
     */
    public static void UnitySendMessage(String gameObject, String method, String arg) {
        String message = gameObject + "." + method + "(" + arg + ")";
        Log.i("Unity", message);
        synchronized (messages) {
            messages.add(message);
        }
    }
}
