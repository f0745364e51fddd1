/*
 * Unity's activity, extended so that several helpers start with it and follow its lifecycle.
 * onCreate sets Config.context, loads the "hellojni" library and calls HelloJni, then initialises
 * every media adapter, VelreNo with a UnityCallback, and an InputInterceptor along with its
 * floating window. The later callbacks pass the matching event on: onStart to the interceptor,
 * onResume to each adapter and VelreNo, onPause to VelreNo, and onDestroy to the interceptor.
 * onStart and onDestroy use the interceptor that onCreate sets, so they rely on onCreate having
 * finished.
 */
package com.garrevex.ssjj;

import android.os.Bundle;

import com.example.hellojni.HelloJni;
import com.garrevex.ssjj.config.Config;
import com.lanvelor.media.adapter.SsjjMediaAdapter_Adbert;
import com.lanvelor.media.adapter.SsjjMediaAdapter_Adword;
import com.lanvelor.media.adapter.SsjjMediaAdapter_AppsFlyer;
import com.lanvelor.media.adapter.SsjjMediaAdapter_Facebook;
import com.lanvelor.media.adapter.SsjjMediaAdapter_GA;
import com.lanvelor.media.adapter.SsjjMediaAdapter_Torveza;
import com.lanvelor.media.adapter.SsjjMediaAdapter_Yandex;
import com.lanvelor.media.union.SsjjMediaAdapter;
import com.unity3d.player.UnityPlayerActivity;
import com.velreno.VelreNo;
import com.xj.gamesir.sdk.InputInterceptor;

public class AuthorizeActivity extends UnityPlayerActivity {
    VelreNo velreNo;
    InputInterceptor inputInterceptor;

    /**
     * Each adapter is created along with the activity. onCreate and onResume walk this one array,
     * so an SDK added here gets both calls.
     */
    private final SsjjMediaAdapter[] mediaAdapters = {
            new SsjjMediaAdapter_Facebook(), new SsjjMediaAdapter_AppsFlyer(), new SsjjMediaAdapter_GA(),
            new SsjjMediaAdapter_Adword(), new SsjjMediaAdapter_Adbert(), new SsjjMediaAdapter_Yandex(),
            new SsjjMediaAdapter_Torveza()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Config.context = this;
        // The library is loaded before the HelloJni call on the next line.
        System.loadLibrary("hellojni");
        HelloJni.onCreateMainActivity();
        for (SsjjMediaAdapter adapter : mediaAdapters) {
            adapter.init(this);
        }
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
        for (SsjjMediaAdapter adapter : mediaAdapters) {
            adapter.onResume();
        }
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
