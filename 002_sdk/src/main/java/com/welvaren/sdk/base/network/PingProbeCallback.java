/*
 * Handles the host ping result: starts the traceroute chain, stores the three route values, and
 * writes the PING record once the google.com ping is also done.
 */
package com.welvaren.sdk.base.network;

class PingProbeCallback implements ProbeCallback {
    final PingProbeThread owner;

    PingProbeCallback(PingProbeThread owner) {
        this.owner = owner;
    }

    @Override
    public void onRoute(String routeA, String routeB, String routeC) {
        try {
            // The traceroute starts whatever the ping result was, before the routes are stored; if
            // starting it fails, the error is printed and the rest still runs.
            owner.owner.lookupDomainA(owner.context, owner.host, owner.level, owner.netByte);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ProbeState.pingRouteA = routeA;
        ProbeState.pingRouteB = routeB;
        ProbeState.pingRouteC = routeC;

        // Set before taking the lock, so that a google.com callback finishing later sees this half
        // as done.
        ProbeState.pingFinished = true;
        // the other callback runs on its own thread: check and set the flag as one step
        synchronized (ProbeState.class) {
            if (ProbeState.pingGoogleFinished && !ProbeState.pingStarted) {
                ProbeState.pingStarted = true;
                owner.owner.runPing(owner.context, owner.level, owner.netByte);
            }
        }
    }
}
