/*
 * Copies one file from the APK assets into the app's private files directory, using the current
 * Unity activity for both the asset manager and the target folder. copyAssetsToFilesDir first
 * lists assetDir and opens the asset only when a listed name equals assetName. A missing asset
 * therefore does nothing. copyFile then streams the bytes in 1 KB chunks, and errors are logged,
 * never thrown.
 */
package com.utils;

import android.content.res.AssetManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetUtil {

    public static void copyAssetsToFilesDir(String assetDir, String assetName, String outDir, String outName) {
        // An empty assetDir is allowed and means the assets root; empty asset or output names stop
        // the copy.
        if (assetDir == null || assetName == null || assetName.isEmpty() || outDir == null || outName == null || outName.isEmpty()) {
            return;
        }

        Log.e("copyAssetsToFilesDir", "copy assets to filesDir");

        Log.e("copyAssetsToFilesDir", "assetDir: " + assetDir);
        Log.e("copyAssetsToFilesDir", "assetName: " + assetName);
        Log.e("copyAssetsToFilesDir", "outDir: " + outDir);
        Log.e("copyAssetsToFilesDir", "outName: " + outName);

        // an asset at the top of the assets folder has no leading separator
        String filePath = assetDir.isEmpty() ? assetName : assetDir + File.separator + assetName;

        InputStream in = null;
        OutputStream out = null;

        // UnityPlayer.currentActivity must be set before this is called, since it is used here
        // without a null check.
        AssetManager assets = UnityPlayer.currentActivity.getAssets();
        String[] files = null;
        try {
            files = assets.list(assetDir);
        } catch (IOException e) {
            Log.e("tag", "Failed to get asset file list.", e);
        }
        if (files == null) {
            return;
        }
        for (String filename : files) {
            Log.e("AssetUtil", "cur file: " + filename);
            // Matching is exact and case-sensitive: for assetDir "data" and assetName "a.bin",
            // only a listed "a.bin" triggers a copy from "data/a.bin".
            if (filename.compareTo(assetName) == 0) {
                Log.e("AssetUtil", "found file: " + filePath);
                try {
                    in = assets.open(filePath);
                    // The target is filesDir/outDir/outName. outDir must already exist, because
                    // createNewFile throws IOException for a missing parent and the catch only
                    // logs it. FileOutputStream truncates an existing file, so the copy replaces
                    // it.
                    File outFile = new File(UnityPlayer.currentActivity.getFilesDir().getCanonicalPath(), outDir + File.separator + outName);
                    if (!outFile.exists()) {
                        outFile.createNewFile();
                    }
                    out = new FileOutputStream(outFile);
                    copyFile(in, out);
                } catch (IOException e) {
                    Log.e("tag", "Failed to copy asset file: " + filename, e);
                }
                finally {
                    // Both streams are closed in finally, so a failed copy still releases them;
                    // errors from close are ignored.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            // NOOP
                        }
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            // NOOP
                        }
                    }
                }
            }
        }
    }

    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        // read returns -1 at end of stream, and only the bytes actually read are written, so a
        // last partial chunk is copied at its true length.
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }
}
