package com.welvaren.sdk.base.network;

import android.content.Context;

/**
 * Resolves the target host; success leads on to the HTTP fetch stage.
 */
class GameProbeThread extends Thread {
    final NetworkProbeManager owner;
    final String host;
    final Context context;
    final int count;
    final int size;

    GameProbeThread(NetworkProbeManager owner, String host, Context context, int count, int size) {
        this.owner = owner;
        this.host = host;
        this.context = context;
        this.count = count;
        this.size = size;
    }

    public void run() {
        new DnsProbe().lookup(host, new GameProbeCallback(this));
    }
}
