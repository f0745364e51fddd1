/*
 * Returns the last-modified time, in milliseconds since the epoch, of the installed package file,
 * or 0 when no path is available; File.lastModified also gives 0 when the file is missing.
 */
package com.utils;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

import java.io.File;

public class PkgUtil {

    public static long getPkgResLastModified() {
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        if (context == null) {
            return 0;
        }

        String packageResPath = context.getPackageResourcePath();
        if (packageResPath == null || packageResPath.isEmpty()) {
            return 0;
        }

        File packageResFile = new File(packageResPath);
        return packageResFile.lastModified();
    }
}
