/*
 * Relays download progress and outcome from the HTTP library to the Handler stored on
 * TemplateDownloader, and clears the owner's task reference when the request finishes.
 */
package com.welvaren.sdk.base.network;

import android.os.Message;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;

import java.io.File;

/**
 * Forwards download events to the owner's handler as messages: what 3 progress, 4 success, 5
 * failure, 9 when cancelled.
 */
class TemplateDownloadCallback extends com.welvaren.xutils.http.callback.RequestCallBack {
	final TemplateDownloader owner;
	final String filePath;
	TemplateDownloadCallback(TemplateDownloader owner, String filePath) {
		this.owner = owner;
		this.filePath = filePath;
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		Message message = new Message();
		message.what = 3;
		// Current and total byte counts are cast to int for arg1 and arg2; obj is a fixed 200 here
		// and on success.
		message.arg1 = (int) current;
		message.arg2 = (int) total;
		message.obj = 200;
		owner.mHandler.sendMessage(message);
	};

	@Override
	public void onFailure(HttpException error, String msg) {
		Message message = new Message();
		message.what = 5;
		// obj carries the exception code from the HttpException.
		message.obj = error.getExceptionCode();
		owner.mHandler.sendMessage(message);
	};

	@Override
	public void onSuccess(ResponseInfo responseInfo) {
		Message message = new Message();
		message.what = 4;
		message.obj = 200;
		// The success message is sent before the file at filePath is deleted by the next step.
		owner.mHandler.sendMessage(message);
		// 删除数据
		owner.deleteRecursive(new File(filePath));
	};

	@Override
	public void onCancelled() {
		Message message = new Message();
		message.what = 9;
		owner.mHandler.sendMessage(message);
	}

	public void onFinished() {
		// Clearing the reference means the next downloadUrl call has no task to cancel.
		owner.downloadTask = null;
		super.onFinished();
	};

}
