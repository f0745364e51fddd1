/*
 * Stores the google.com traceroute values and writes the TRACEROUTE record, which also carries the
 * host values stored earlier by TraceCallback.
 */
package com.welvaren.sdk.base.network;

class TraceSdkCallback implements ProbeCallback {
    final TraceSdkThread owner ;
    TraceSdkCallback (TraceSdkThread owner) {
        this.owner = owner;
    }
    @Override
    public void onRoute(String routeA, String routeB, String routeC) {
        ProbeState.traceGoogleA = routeA;
        ProbeState.traceGoogleB = routeB;
        ProbeState.traceGoogleC = routeC;
        owner.owner.runTraceroute(owner.context, owner.level, owner.netByte);
    }
}
