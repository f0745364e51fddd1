/*
 * Copies two asset-bundle files out of the APK's "AssetBundles/android" assets into the app's
 * files directory and hands each copy's path to a native method. Each copy's name ends with the
 * package resource modification time, so a package with newer resources gets fresh copies under
 * new names. onCreateMainActivity handles modulebase before module, and a failure on one is only
 * logged. UnityPlayer.currentActivity must already be set.
 */
package com.example.hellojni;

import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.utils.AssetUtil;
import com.utils.PkgUtil;

import java.io.File;

public class HelloJni {
	public native static String setModuleHookPath(String path);
	public native static String setModuleBaseHookPath(String path);
	private static String moduleName = "module.assetbundle";
	private static String modulebaseName = "modulebase.assetbundle";
	
	public static void onCreateMainActivity() {
		Log.e("imagehook", "onCreateMainActivity begin");
		{
			if(!SetHookPath(modulebaseName)) {
				Log.e("imagehook", "SetHookPath fail: " + modulebaseName);
			}
		}
		{
			if(!SetHookPath(moduleName)) {
				Log.e("imagehook", "SetHookPath fail: " + moduleName);
			}
		}
		Log.e("imagehook", "onCreateMainActivity end");
	}
	
	private static Boolean SetHookPath(String modulename) {
		Log.e("imagehook", "SetHookPath begin: " + modulename);
		Boolean result = false;
		try {
			File filesDir = UnityPlayer.currentActivity.getFilesDir();
			long lastestPkgResLastModified = PkgUtil.getPkgResLastModified();
			// For example "module.assetbundle" with a modification time of 1700 becomes
			// "module.assetbundle_1700".
			String modulenameResModified = modulename + "_" + lastestPkgResLastModified;
			String modulePath = filesDir.getCanonicalPath() + File.separator + modulenameResModified;
			Log.e("imagehook", "modulePath: " + modulePath);
			File moduleFile = new File(modulePath);
			if (! moduleFile.exists()) {
				Log.e("imagehook", "moduleFile.exists() == false" );
				Log.e("imagehook", "copy " + modulename + " to filesDir" );
				AssetUtil.copyAssetsToFilesDir("AssetBundles" + File.separator + "android" , modulename, "", modulenameResModified);
				//拷贝之后刷新moduleFile, 否则moduleFile.exists() == false
				moduleFile = new File(modulePath);
			}
			if(moduleFile.exists()) {
				Log.e("imagehook", "setHookPath module length: " + moduleFile.length() );
				Log.e("imagehook", "setHookPath modulePath: " + modulePath );
				String Res = "fail";
				// These are reference comparisons, which match because callers pass the same
				// static String fields.
				if(modulename == modulebaseName) {
					Res =  HelloJni.setModuleBaseHookPath(modulePath);
				}
				if(modulename == moduleName) {
					Res =  HelloJni.setModuleHookPath(modulePath);
				}
				Log.e("imagehook", "setHookPath modulePath res: " + Res);
								
				// Any native result containing "fail" counts as failure, including the default
				// "fail" when neither branch above ran.
				if (Res.indexOf("fail") != -1) {
					result = false;
				} else {
					result = true;
				}
			} else {
				Log.e("imagehook", "can not find modulePath: " + modulePath);
			}
		} catch (Exception e) {
			Log.e("imagehook", e.toString());
			Log.e("imagehook", "SetHookPath end: " + modulename);
			result = false;
		} 
		// Any exception, such as one from getCanonicalPath or the asset copy, leaves false.
		return result;
	}
	
}
