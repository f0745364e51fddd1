package com.welvaren.xutils.http.callback;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

/**
 * Stand-in for the HTTP helper library's callback (see HttpUtils). All calls come on the main
 * looper: onLoading while a download runs, then onSuccess, onFailure or onCancelled(), then onFinished()
 * when the task has ended.
 */
public abstract class RequestCallBack {

    public abstract void onSuccess(ResponseInfo responseInfo);

    public abstract void onFailure(HttpException error, String msg);

    public void onLoading(long total, long current, boolean isUploading) {
    }

    /** The task was cancelled. */
    public void onCancelled() {
    }

    /** The task has ended. */
    public void onFinished() {
    }
}
