/*
 * Pings google.com on its own thread; PingGoogleCallback stores the three route values and writes
 * the PING record if the host ping is already done.
 */
package com.welvaren.sdk.base.network;

import android.content.Context;

class PingGoogleThread extends Thread {
    final NetworkProbeManager owner;
    final Context context;
    final int level;
    final int netByte;

    PingGoogleThread(NetworkProbeManager owner, Context context, int level, int netByte) {
        this.owner = owner;
        this.context = context;
        this.level = level;
        this.netByte = netByte;
    }

    @Override
    public void run() {
        new ProbeTask().ping("google.com", new PingGoogleCallback(this));
    }
}
