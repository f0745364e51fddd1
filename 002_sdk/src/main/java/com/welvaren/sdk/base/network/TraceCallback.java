/*
 * Stores the host's three traceroute values, then starts the google.com traceroute, which writes
 * the TRACEROUTE record.
 */
package com.welvaren.sdk.base.network;

class TraceCallback implements ProbeCallback {
    final TraceThread owner;
    TraceCallback(TraceThread owner) {
        this.owner = owner;
    }

    @Override
    public void onRoute(String routeA, String routeB, String routeC) {
        ProbeState.traceRouteA = routeA;
        ProbeState.traceRouteB = routeB;
        ProbeState.traceRouteC = routeC;
        owner.owner.lookupDomainB(owner.context, "google.com", owner.level, owner.netByte);
    }
}
