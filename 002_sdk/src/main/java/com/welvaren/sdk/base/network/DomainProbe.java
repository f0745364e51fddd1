package com.welvaren.sdk.base.network;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The TRACEROUTE stage: finds the route to a domain with the system ping, one echo per hop with a
 * growing time to live.
 */
class DomainProbe {
    /**
     * "bytes from" means the domain itself answered. A line starting with "From" is ping's report
     * of a router's reply, which gives the hop address.
     */
    static final Pattern HOP = Pattern.compile("(bytes from|^From) ([\\d.]+)");
    final ProbeCallback callback;

    /**
     * The callers pass null for the first three arguments; the trace needs none of them.
     */
    DomainProbe(Object a, Object b, Object c, ProbeCallback callback) {
        this.callback = callback;
    }

    /**
     * Traces domain over at most maxHops hops and reports the address traced, the hops ("*" for one
     * that did not answer, comma-separated) and "1" if the domain answered, else "0".
     */
    void trace(int maxHops, String domain) {
        String address = "";
        StringBuilder hops = new StringBuilder();
        boolean reached = false;
        try {
            // The loop stops at the first hop where the domain answered, or after maxHops.
            for (int ttl = 1; ttl <= maxHops && !reached; ttl++) {
                String hop = "*";
                // One echo with a 1 s wait, so each silent hop costs about a second; 30 silent
                // hops take roughly 30 s.
                for (String line : ProbeTask.run("ping", "-n", "-c", "1", "-W", "1", "-t", String.valueOf(ttl), domain)) {
                    Matcher m = ProbeTask.ADDRESS.matcher(line);
                    if (m.find())
                        address = m.group(1);
                    m = HOP.matcher(line);
                    if (m.find()) {
                        hop = m.group(2);
                        reached = "bytes from".equals(m.group(1));
                    }
                }
                // No address means the domain does not resolve, so there is no route to trace.
                if (address.length() == 0)
                    break;
                hops.append(hops.length() == 0 ? "" : ",").append(hop);
            }
        } catch (Exception e) {
            // A failure still reports whatever was gathered so far, so the callback is always
            // called once.
            e.printStackTrace();
        }
        callback.onRoute(address, hops.toString(), reached ? "1" : "0");
    }
}
