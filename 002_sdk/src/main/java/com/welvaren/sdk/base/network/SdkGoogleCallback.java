/*
 * Records the google.com fetch outcome as "1" on success or "0" on failure, marks that half
 * finished, and schedules the delayed CURL record if the host fetch has already finished.
 */
package com.welvaren.sdk.base.network;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

class SdkGoogleCallback extends RequestCallBack {
    final SdkGoogleThread owner;
    SdkGoogleCallback(SdkGoogleThread owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ProbeState.curlAnswerB = "0";
        ProbeState.curlBFinished = true;
        // Whichever fetch finishes second sees both flags set and schedules the record;
        // curlStarted stops a later call in the same run from scheduling it again.
        if (ProbeState.curlAFinished && !ProbeState.curlStarted) {
            ProbeState.curlStarted = true;
            owner.owner.scheduleCurl(owner.context, owner.level, owner.netByte);
        }
    }

    public void onSuccess(ResponseInfo response) {
        ProbeState.curlAnswerB = "1";
        ProbeState.curlBFinished = true;
        if (ProbeState.curlAFinished && !ProbeState.curlStarted) {
            ProbeState.curlStarted = true;
            owner.owner.scheduleCurl(owner.context, owner.level, owner.netByte);
        }
    }

}
