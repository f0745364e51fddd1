package com.welvaren.sdk.base.network;

import android.util.Log;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

/**
 * Reply to a records submission; a failed one is only logged, the records are not sent again.
 */
class SubmitCallback extends RequestCallBack {
    @Override
    public void onFailure(HttpException error, String msg) {
        Log.w("NetProbe", "submit failed: " + msg);
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
    }
}
