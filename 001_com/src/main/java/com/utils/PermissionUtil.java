/*
 * Reports whether the app can record from the microphone, as 0 for yes and 1 for no.
 * CheckRecordAudio runs a real test recording through TryRecording on its first call and caches
 * the outcome in two static flags. Later calls return the same answer without touching the
 * recorder, even if the permission changes meanwhile. Two other checks ask the platform for the
 * RECORD_AUDIO grant, through the context and through the package manager. All three checks read
 * Config.context.
 */
package com.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.util.Log;

import com.garrevex.ssjj.config.Config;

import java.io.File;

import tools.PhoneTools;

public class PermissionUtil {

    /**
     * Set on the first CheckRecordAudio call and never reset, so the test recording runs at most
     * once per process.
     */
    private static Boolean sHadCheckPermission = false;
    private static Boolean sHasPermission = false;

    public static int CheckRecordAudio() {
        if (sHadCheckPermission == false) {
            sHadCheckPermission = true;
            // TryRecording actually opens the microphone. A manifest grant alone can still leave
            // recording blocked, and that case counts as no permission.
            sHasPermission = TryRecording() == 0;
        }
        return sHasPermission ? 0 : 1;
    }

    private static int CheckSelfPermission() {
        Context context = Config.context;
        if (context == null) {
            Log.e("PermissionUtil", "context == null, return");
            // With no context this reports granted (0), the same as CheckPackagePermission and TryRecording.
            return 0;
        }
        // checkCallingOrSelfPermission also reflects runtime grants, so on Android versions with
        // runtime permissions it reports denied until the user accepts the prompt.
        int permission = context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO);
        Log.e("PermissionUtil", "permission = " + permission);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            Log.e("PermissionUtil", "permission != PackageManager.PERMISSION_GRANTED, return 1");
            return 1;
        } else {
            Log.e("PermissionUtil", "permission = PackageManager.PERMISSION_GRANTED, return 0");
        }
        return 0;
    }

    private static int CheckPackagePermission() {
        int result = 0;
        Context context = Config.context;
        if (context == null) {
            Log.e("PermissionUtil", "context == null, return");
            return result;
        }

        PackageManager pm = context.getPackageManager();
        // Asks about this app's own package by name; PERMISSION_GRANTED maps to 0 and
        // PERMISSION_DENIED to 1.
        int hasPerm = pm.checkPermission(Manifest.permission.RECORD_AUDIO, context.getPackageName()
        );
        Log.e("PermissionUtil", "hasPerm = " + hasPerm);
        if (hasPerm != PackageManager.PERMISSION_GRANTED) {
            result = 1;
            Log.e("PermissionUtil", "hasPerm != PackageManager.PERMISSION_GRANTED, return 1");
        } else {
            Log.e("PermissionUtil", "hasPerm == PackageManager.PERMISSION_GRANTED, return 0");
        }

        return result;
    }

    private static int TryRecording() {
        int result = 0;
        Context context = Config.context;
        if (context == null) {
            Log.e("PermissionUtil", "context == null, return");
            return result;
        }

        MediaRecorder recorder = new MediaRecorder();
        try {
            Log.e("PermissionUtil", "recorder = new MediaRecorder()");
            // MediaRecorder needs this order: source, output format, encoder, output file, then
            // prepare and start. A call out of order throws IllegalStateException, which is
            // reported as 1.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            Log.e("PermissionUtil", "recorder.setAudioSource(MediaRecorder.AudioSource.MIC)");
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            Log.e("PermissionUtil", "recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)");
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            Log.e("PermissionUtil", "recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)");

            // The test recording goes to the fixed name CheckAudioRecord.3gp in the directory from
            // PhoneTools.getFilesDir(), so repeated runs reuse one file.
            String outputPath = PhoneTools.getFilesDir() + "/" + "CheckAudioRecord" + ".3gp";
            Log.e("PermissionUtil", "outputPath: " + outputPath);

            File outputFile = new File(outputPath);
            if (!outputFile.exists()) {
                outputFile.createNewFile();
                Log.e("PermissionUtil", "outputFile.createNewFile()");
            }

            recorder.setOutputFile(outputPath);
            Log.e("PermissionUtil", "recorder.setOutputFile(outputPath)");

            // prepare or start throws when the microphone cannot be opened or access is denied,
            // which is how a missing permission shows up here.
            recorder.prepare();
            Log.e("PermissionUtil", "recorder.prepare()");

            recorder.start();
            Log.e("PermissionUtil", "recorder.start()");

            // Stopping right after start can throw because nothing was recorded. The catch then
            // reports 1 as well, and the recorder is released either way.
            recorder.stop();
            Log.e("PermissionUtil", "recorder.stop()");
        } catch (IllegalStateException e) {
            result = 1;
            Log.e("PermissionUtil", e.toString());
        } catch (Exception e) {
            result = 1;
            Log.e("PermissionUtil", e.toString());
        } finally {
            // release frees the microphone on every path, success or failure, so the check leaves
            // no recorder open.
            recorder.release();
            Log.e("PermissionUtil", "recorder.release()");
        }

        return result;
    }
}
