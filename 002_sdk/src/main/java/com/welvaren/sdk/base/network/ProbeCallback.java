package com.welvaren.sdk.base.network;

/**
 * Receives the three result strings of one ping or trace, exactly once.
 */
interface ProbeCallback {
    /**
     * For a ping the three strings are address, loss and rtt; for a trace they are address, hops
     * and "1"/"0".
     */
    void onRoute(String routeA, String routeB, String routeC);
}
