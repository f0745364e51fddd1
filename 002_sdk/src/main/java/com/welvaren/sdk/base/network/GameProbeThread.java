/*
 * Resolves the target host on its own thread; GameProbeCallback starts the HTTP stage on success
 * and pairs the outcome with the google.com lookup for the DNS record.
 */
package com.welvaren.sdk.base.network;

import android.content.Context;

class GameProbeThread extends Thread {
    final NetworkProbeManager owner;
    final String host;
    final Context context;
    final int level;
    final int netByte;

    GameProbeThread(NetworkProbeManager owner, String host, Context context, int level, int netByte) {
        this.owner = owner;
        this.host = host;
        this.context = context;
        this.level = level;
        this.netByte = netByte;
    }

    public void run() {
        new DnsProbe().lookup(host, new GameProbeCallback(this));
    }
}
