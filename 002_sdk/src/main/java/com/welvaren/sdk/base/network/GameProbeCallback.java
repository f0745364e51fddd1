package com.welvaren.sdk.base.network;

/**
 * The first of the host and google.com lookups to finish only records its answer; the second one
 * triggers runDns, guarded by dnsStarted.
 */
class GameProbeCallback implements ResultCallback {
    final GameProbeThread owner;
    GameProbeCallback(GameProbeThread owner) {
        this.owner = owner;
    }

    public void onResult(String answer) {
        try {
            // Only a successful host lookup advances to the fetch stage; the DNS record is written
            // either way.
            if (DnsProbe.SUCCESS.equals(answer))  // 第二步：访问浏览器，证明网络畅通
                owner.owner.runSdkProbes(owner.context, owner.host, owner.level, owner.netByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ProbeState.dnsAnswerA = answer;
        ProbeState.dnsAFinished = true;
        // the other callback runs on its own thread: check and set the flag as one step
        synchronized (ProbeState.class) {
            if (ProbeState.dnsBFinished && !ProbeState.dnsStarted) {
                ProbeState.dnsStarted = true;
                owner.owner.runDns(owner.context, owner.level, owner.netByte);
            }
        }
    }
}
