package com.welvaren.sdk.base.network;

import android.content.Context;

/**
 * Fetches the target host over HTTP; success leads on to the ping stage.
 */
class SdkProbeThread extends Thread {
    final NetworkProbeManager owner;
    final String host;
    final Context context;
    final int count;
    final int size;

    SdkProbeThread(NetworkProbeManager owner, String host, Context context, int count, int size) {
        this.owner = owner;
        this.host = host;
        this.context = context;
        this.count = count;
        this.size = size;
    }

    public void run() {
        new DnsProbe().fetch(host, new SdkProbeCallback(this));
    }

}
