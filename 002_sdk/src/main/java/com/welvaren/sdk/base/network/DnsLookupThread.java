/*
 * Thread that resolves one host name and reports DnsProbe.SUCCESS to the callback when resolution
 * returns, or DnsProbe.FAILURE when it throws.
 */
package com.welvaren.sdk.base.network;

import java.net.InetAddress;

class DnsLookupThread extends Thread {
    final DnsProbe owner;
    final String host;
    final ResultCallback callback;

    DnsLookupThread(DnsProbe owner, String host, ResultCallback callback) {
        this.owner = owner;
        this.host = host;
        this.callback = callback;
    }

    public void run() {
        try {
            // The resolved address is discarded: success only means getByName returned without
            // throwing.
            InetAddress.getByName(host).getHostAddress();
            if (callback != null)
                callback.onResult(DnsProbe.SUCCESS);
        } catch (Exception e) {
            if (callback != null)
                callback.onResult(DnsProbe.FAILURE);
            e.printStackTrace();
        }
    }
}
