/*
 * Two ways to show text: a short Toast, or an alert dialog with a title and a single confirm
 * button that only closes it.
 */
package com.welvaren.sdk.base.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class MessageUtil {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showInfo(Context context, String title, String text) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(text).setPositiveButton("確定", null).show();
    }
}
