package com.welvaren.sdk.base.network;

import android.content.Context;

/**
 * Traces the target host with 65 as trace's first argument; its callback then traces google.com.
 */
class TraceThread extends Thread {
    final NetworkProbeManager owner;
    final Context context;
    final int count;
    final int size;
    final String domain;
    TraceThread(NetworkProbeManager owner, Context context, int count, int size, String domain) {
        this.owner = owner;
        this.context = context;
        this.count = count;
        this.size = size;
        this.domain = domain;
    }

    @Override
    public void run() {
        new DomainProbe(null, null, null, new TraceCallback(this)).trace(65, domain);
    }
}
