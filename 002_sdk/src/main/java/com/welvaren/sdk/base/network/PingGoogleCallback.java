package com.welvaren.sdk.base.network;

/**
 * Stores the google.com ping routes and writes the PING record only if the host ping already
 * finished.
 */
class PingGoogleCallback implements ProbeCallback {
    final PingGoogleThread owner;
    PingGoogleCallback(PingGoogleThread owner) {
        this.owner = owner;
    }

    @Override
    public void onRoute(String routeA, String routeB, String routeC) {
        ProbeState.pingGoogleRouteA = routeA;
        ProbeState.pingGoogleRouteB = routeB;
        ProbeState.pingGoogleRouteC = routeC;
        ProbeState.pingGoogleFinished = true;
        // the other callback runs on its own thread: check and set the flag as one step
        synchronized (ProbeState.class) {
            if (ProbeState.pingFinished && !ProbeState.pingStarted) {
                ProbeState.pingStarted = true;
                owner.owner.runPing(owner.context, owner.level, owner.netByte);
            }
        }
    }
}
