/*
 * Pings the target host on its own thread; PingProbeCallback starts the traceroute stage and pairs
 * the result with the google.com ping.
 */
package com.welvaren.sdk.base.network;

import android.content.Context;

class PingProbeThread extends Thread {
    final NetworkProbeManager owner;
    final String host;
    final Context context;
    final int level;
    final int netByte;

    PingProbeThread(NetworkProbeManager owner, String host, Context context, int level, int netByte) {
        this.owner = owner;
        this.host = host;
        this.context = context;
        this.level = level;
        this.netByte = netByte;
    }

    @Override
    public void run() {
        new ProbeTask().ping(host, new PingProbeCallback(this));
    }
}
