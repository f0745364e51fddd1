package com.garrevex.ssjj;

import android.os.Bundle;

import com.example.hellojni.HelloJni;
import com.garrevex.ssjj.config.Config;
import com.unity3d.player.UnityPlayerActivity;
import com.velreno.VelreNo;
import com.xj.gamesir.sdk.InputInterceptor;

public class AuthorizeActivity extends UnityPlayerActivity {
    VelreNo velreNo;
    InputInterceptor inputInterceptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config.context = this;
        System.loadLibrary("hellojni");
        HelloJni.onCreateMainActivity();
        velreNo = new VelreNo();
        velreNo.OnInit(this, new UnityCallback());
        inputInterceptor = new InputInterceptor(this);
        inputInterceptor.startFolatWindow(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        inputInterceptor.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        velreNo.onResume();
    }

    @Override
    protected void onPause() {
        velreNo.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inputInterceptor.stopFolatWindow(this);
        inputInterceptor.OnDestory();
        super.onDestroy();
    }
}
