/*
 * Fetches the target host over HTTP on its own thread; SdkProbeCallback records the outcome and,
 * on success, starts the ping stage.
 */
package com.welvaren.sdk.base.network;

import android.content.Context;

class SdkProbeThread extends Thread {
    final NetworkProbeManager owner;
    final String host;
    final Context context;
    final int level;
    final int netByte;

    SdkProbeThread(NetworkProbeManager owner, String host, Context context, int level, int netByte) {
        this.owner = owner;
        this.host = host;
        this.context = context;
        this.level = level;
        this.netByte = netByte;
    }

    public void run() {
        new DnsProbe().fetch(host, new SdkProbeCallback(this));
    }

}
