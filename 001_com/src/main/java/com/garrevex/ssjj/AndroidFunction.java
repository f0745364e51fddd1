/*
 * Gives native code access to the clipboard. Initialize stores the activity and a clipboard
 * manager. copyToClipboard posts a write to the UI thread, and getFromClipboard reads plain text
 * on the caller's thread. Initialize must run first: before it, copies are dropped and reads
 * return an empty string.
 */
package com.garrevex.ssjj;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;

import com.unity3d.player.UnityPlayer;

/**
 * AndroidFunction.java
 * 
 * 功能实现
 * 
 */
public class AndroidFunction {
	private Activity mActivity;
	/**
	 * Static, so the manager set by any instance's Initialize is seen by all instances.
	 */
	private static ClipboardManager clipboard = null;

	/*
	 * 设置当前自动生成的Activity
	 */
	public void Initialize(Activity activity) {
		mActivity = activity;
		clipboard = (ClipboardManager) activity.getSystemService(Activity.CLIPBOARD_SERVICE);
	}

	/*
	 * 将字符串复制到剪切板
	 */
	@SuppressLint("NewApi")
	public void copyToClipboard(final String content) {

		// The write runs on the UI thread of UnityPlayer.currentActivity; the null check drops it
		// when Initialize was never called.
		Runnable myRun = new Runnable() {
			public void run() {
				if (mActivity != null) {
					clipboard = (ClipboardManager) mActivity.getSystemService(Activity.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText("data", content);
					clipboard.setPrimaryClip(clip);
				}
			}
		};

		UnityPlayer.currentActivity.runOnUiThread(myRun);
	}

	/*
	 * 获取剪切板复制的内容
	 */
	@SuppressLint("NewApi")
	public String getFromClipboard() {
		// Returns "" before Initialize, or when there is no primary clip or the clip is not plain
		// text.
		String temp = "";
		if (clipboard != null) {
			if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(
                ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				// Only the first item of the clip is read.
				android.content.ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
				temp = item.getText().toString();
			}
		}
		return temp;
	}

}
