/*
 * Downloads one file at a time to a fixed path on external storage and reports through the Handler
 * passed to download. Starting a new download cancels the one in progress. The callback deletes
 * the file after success and clears downloadTask when a request finishes.
 */
package com.welvaren.sdk.base.network;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.welvaren.xutils.HttpUtils;

import java.io.File;

public class TemplateDownloader {

	com.welvaren.xutils.http.HttpHandler downloadTask = null;
	Handler mHandler;
	
	private static TemplateDownloader sInstance;
	public static synchronized TemplateDownloader getInstance() {
		if (sInstance == null)
			sInstance = new TemplateDownloader();
		return sInstance;
	}
	
	
	/**
	 * Deletes children depth first, because File.delete removes only empty directories; when
	 * listFiles returns null or an empty array, the directory is deleted directly.
	 */
	void deleteRecursive(File fileOrDirectory) {
	    if (fileOrDirectory.isFile())
	        fileOrDirectory.delete();

	    else if (fileOrDirectory.isDirectory()) {
	    	File[] files = fileOrDirectory.listFiles();
	    	if (files == null || files.length == 0) {
	    		fileOrDirectory.delete();
	    	} else {
	    		for (File child : files)
	    			deleteRecursive(child);
	    		fileOrDirectory.delete();
	    	}
	    }
	}

	public void download(final Context ctx, String url, Handler handler) {

		// Stored on the instance so the callback can send its messages; a later call replaces it
		// for any download still running.
		mHandler = handler;
		
		try {
			downloadUrl(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public void downloadUrl(String url) {
		if (downloadTask != null)
			downloadTask.cancel();

		String uri = url;
		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test.tpl";
		if (!uri.contains("http"))
			uri = "http://" + uri;

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configCurrentHttpCacheExpiry(1L);
		downloadTask = httpUtils.download(uri, filePath, true, false, new TemplateDownloadCallback (this, filePath));
	}
}
