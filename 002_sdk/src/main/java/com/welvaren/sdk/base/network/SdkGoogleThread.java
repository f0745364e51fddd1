/*
 * Fetches google.com over HTTP on its own thread; SdkGoogleCallback records the outcome for the
 * CURL record.
 */
package com.welvaren.sdk.base.network;

import android.content.Context;

class SdkGoogleThread extends Thread {
    final NetworkProbeManager owner;
    final Context context;
    final int level;
    final int netByte;

    SdkGoogleThread(NetworkProbeManager owner, Context context, int level, int netByte) {
        this.owner = owner;
        this.context = context;
        this.level = level;
        this.netByte = netByte;
    }

    public void run() {
        new DnsProbe().fetch("google.com", new SdkGoogleCallback(this));
    }
}
