/*
 * Traces the target host with DomainProbe on its own thread; TraceCallback stores the three route
 * values and chains the google.com traceroute.
 */
package com.welvaren.sdk.base.network;

import android.content.Context;

class TraceThread extends Thread {
    final NetworkProbeManager owner;
    final Context context;
    final int level;
    final int netByte;
    final String domain;
    TraceThread(NetworkProbeManager owner, Context context, int level, int netByte, String domain) {
        this.owner = owner;
        this.context = context;
        this.level = level;
        this.netByte = netByte;
        this.domain = domain;
    }

    @Override
    public void run() {
        new DomainProbe(null, null, null, new TraceCallback(this)).trace(65, domain);
    }
}
