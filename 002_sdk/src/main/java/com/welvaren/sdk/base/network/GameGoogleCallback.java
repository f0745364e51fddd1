package com.welvaren.sdk.base.network;

/**
 * Records the google.com answer and writes the DNS record only if the host lookup already
 * finished.
 */
class GameGoogleCallback implements ResultCallback {
    final GameGoogleThread owner;
    GameGoogleCallback(GameGoogleThread owner) {
        this.owner = owner;
    }

    public void onResult(String answer) {
        ProbeState.dnsAnswerB = answer;
        ProbeState.dnsBFinished = true;
        // the other callback runs on its own thread: check and set the flag as one step
        synchronized (ProbeState.class) {
            if (ProbeState.dnsAFinished && !ProbeState.dnsStarted) {
                ProbeState.dnsStarted = true;
                owner.owner.runDns(owner.context, owner.level, owner.netByte);
            }
        }
    }
}
