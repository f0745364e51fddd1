package com.welvaren.sdk.base.network;

import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpMethod;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The DNS and HTTP stages of a check: resolves a host, or fetches its front page.
 */
class DnsProbe {
    static final String SUCCESS = "1";
    static final String FAILURE = "0";

    /**
     * Notes this device's address and its DNS server in ProbeState, then resolves host on a
     * DnsLookupThread.
     */
    void lookup(String host, ResultCallback callback) {
        // Both values are written before the thread starts, so code run by that thread sees them.
        ProbeState.clientIp = localAddress();
        ProbeState.resolverIp = resolverAddress();
        new DnsLookupThread(this, host, callback).start();
    }

    void fetch(String host, RequestCallBack callback) {
        // This is a plain HTTP GET of "/" with no parameters; the callback gets the reply or the
        // failure.
        new HttpUtils().send(HttpMethod.GET, "http://" + host + "/", null, callback);
    }

    /**
     * The first IPv4 address of a network interface other than loopback, or null.
     */
    static String localAddress() {
        try {
            // The result is the first match in enumeration order; a device with only IPv6 or
            // loopback addresses gives null.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress())
                        return address.getHostAddress();
                }
            }
        } catch (Exception e) {
            // Any failure, such as no interfaces, ends in null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The first name server of the system's resolver configuration, or null.
     */
    static String resolverAddress() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/etc/resolv.conf"));
            try {
                for (String line; (line = reader.readLine()) != null; ) {
                    String[] words = line.trim().split("\\s+");
                    if (words.length > 1 && "nameserver".equals(words[0]))
                        return words[1];
                }
            } finally {
                // The reader is closed in finally, even after the early return.
                reader.close();
            }
        } catch (Exception e) {
            // A file that is missing or unreadable gives null.
            e.printStackTrace();
        }
        return null;
    }
}
