package com.welvaren.sdk.base.network;

import android.content.Context;

/**
 * Pings google.com as the reference for the host ping.
 */
class PingGoogleThread extends Thread {
    final NetworkProbeManager owner;
    final Context context;
    final int count;
    final int size;

    PingGoogleThread(NetworkProbeManager owner, Context context, int count, int size) {
        this.owner = owner;
        this.context = context;
        this.count = count;
        this.size = size;
    }

    @Override
    public void run() {
        new ProbeTask().ping("google.com", new PingGoogleCallback(this));
    }
}
