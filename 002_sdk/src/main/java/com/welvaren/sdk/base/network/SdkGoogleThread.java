package com.welvaren.sdk.base.network;

import android.content.Context;

/**
 * Fetches google.com as the reference for the host fetch.
 */
class SdkGoogleThread extends Thread {
    final NetworkProbeManager owner;
    final Context context;
    final int count;
    final int size;

    SdkGoogleThread(NetworkProbeManager owner, Context context, int count, int size) {
        this.owner = owner;
        this.context = context;
        this.count = count;
        this.size = size;
    }

    public void run() {
        new DnsProbe().fetch("google.com", new SdkGoogleCallback(this));
    }
}
