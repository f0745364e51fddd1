/*
 * Timer task that writes one CURL record from the two shared HTTP fetch outcomes in ProbeState,
 * along with the client and resolver addresses, and submits it.
 */
package com.welvaren.sdk.base.network;

import android.content.Context;

import java.util.TimerTask;

class CurlTimerTask extends TimerTask {
    final NetworkProbeManager owner;
    final Context context;
    final int level;
    final int netByte;

    CurlTimerTask(NetworkProbeManager owner, Context context, int level, int netByte) {
        this.owner = owner;
        this.context = context;
        this.level = level;
        this.netByte = netByte;
    }

    public void run() {
        NetProbe.addRecord(context, level, netByte, "CURL", owner.host, "google.com", ProbeState.clientIp, ProbeState.curlAnswerA, ProbeState.curlAnswerA, ProbeState.resolverIp, ProbeState.curlAnswerB,
        	ProbeState.curlAnswerB, ProbeState.resolverIp); NetProbe.submit(context);
        // Cancels the shared static timer after this one run; scheduleCurl builds a new Timer for
        // each run.
        NetworkProbeManager.timer.cancel();
    }

}
