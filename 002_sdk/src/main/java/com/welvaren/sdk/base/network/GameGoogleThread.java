package com.welvaren.sdk.base.network;

import android.content.Context;

/**
 * Resolves google.com as a reference result to compare with the target host.
 */
class GameGoogleThread extends Thread {
    final NetworkProbeManager owner;
    final Context context;
    final int count;
    final int size;

    GameGoogleThread(NetworkProbeManager owner, Context context, int count, int size) {
        this.owner = owner;
        this.context = context;
        this.count = count;
        this.size = size;
    }

    public void run() {
        new DnsProbe().lookup("google.com", new GameGoogleCallback(this));
    }

}
