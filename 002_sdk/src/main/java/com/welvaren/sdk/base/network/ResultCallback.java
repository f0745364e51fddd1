/*
 * Receives one string result from a probe, such as DnsProbe.SUCCESS or DnsProbe.FAILURE.
 */
package com.welvaren.sdk.base.network;

public interface ResultCallback {
    void onResult (final String result);
}
