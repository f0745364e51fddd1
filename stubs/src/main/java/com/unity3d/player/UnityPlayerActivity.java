package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Unity engine's activity: creates the player, which sets
 * UnityPlayer.currentActivity. The engine's rendering is not here.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unity's own activity also makes the player its content view; this stub sets no view.
        mUnityPlayer = new UnityPlayer(this);
    }
}
