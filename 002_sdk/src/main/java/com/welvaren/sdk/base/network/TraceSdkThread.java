/*
 * Traces the given domain, google.com in this chain, with DomainProbe on its own thread;
 * TraceSdkCallback stores the result and writes the TRACEROUTE record.
 */
package com.welvaren.sdk.base.network;

import android.content.Context;

class TraceSdkThread extends Thread {
    final NetworkProbeManager owner;
    final Context context;
    final int level;
    final int netByte;
    final String domain;

    TraceSdkThread(NetworkProbeManager owner, Context context, int level, int netByte, String domain) {
        this.owner = owner;
        this.context = context;
        this.level = level;
        this.netByte = netByte;
        this.domain = domain;
    }

    @Override
    public void run() {
        new DomainProbe(null, null, null, new TraceSdkCallback(this)).trace(65, domain);
    }
}
