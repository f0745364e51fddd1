/*
 * Handles the host HTTP fetch. On success it starts the ping stage and records "1"; on failure it
 * records "0". Either way it marks the host half finished and schedules the CURL record if the
 * google.com fetch has finished.
 */
package com.welvaren.sdk.base.network;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

class SdkProbeCallback extends RequestCallBack {
    final SdkProbeThread owner;
    SdkProbeCallback(SdkProbeThread owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ProbeState.curlAnswerA = "0";
        ProbeState.curlAFinished = true;
        if (ProbeState.curlBFinished && !ProbeState.curlStarted) {
            ProbeState.curlStarted = true;
            owner.owner.scheduleCurl(owner.context, owner.level, owner.netByte);
        }
    }

    public void onSuccess(ResponseInfo response) {
        try {
            // Only a successful fetch moves on to the ping stage; after a failed fetch, the chain
            // ends with the CURL record.
            owner.owner.runPingProbes(owner.context, owner.host, owner.level, owner.netByte);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ProbeState.curlAnswerA = "1";
        ProbeState.curlAFinished = true;
        // The second finisher schedules the record, which is written 5000 ms later through the
        // shared timer.
        if (ProbeState.curlBFinished && !ProbeState.curlStarted) {
            ProbeState.curlStarted = true;
            owner.owner.scheduleCurl(owner.context, owner.level, owner.netByte);
        }
    }

}
