/*
 * Resolves google.com on its own thread; GameGoogleCallback stores the outcome and writes the DNS
 * record once the host lookup has also finished.
 */
package com.welvaren.sdk.base.network;

import android.content.Context;

class GameGoogleThread extends Thread {
    final NetworkProbeManager owner;
    final Context context;
    final int level;
    final int netByte;

    GameGoogleThread(NetworkProbeManager owner, Context context, int level, int netByte) {
        this.owner = owner;
        this.context = context;
        this.level = level;
        this.netByte = netByte;
    }

    public void run() {
        new DnsProbe().lookup("google.com", new GameGoogleCallback(this));
    }

}
