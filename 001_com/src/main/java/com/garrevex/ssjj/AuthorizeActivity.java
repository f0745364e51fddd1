package com.garrevex.ssjj;

import android.os.Bundle;

import com.example.hellojni.HelloJni;
import com.garrevex.ssjj.config.Config;
import com.unity3d.player.UnityPlayerActivity;

public class AuthorizeActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config.context = this;
        System.loadLibrary("hellojni");
        HelloJni.onCreateMainActivity();
    }
}
