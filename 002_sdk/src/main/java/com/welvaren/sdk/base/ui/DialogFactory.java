/*
 * Creates a dialog with the full-screen translucent no-title theme and a transparent window
 * background, so only the content set on it is visible.
 */
package com.welvaren.sdk.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * 全屏、无标题、透明背景的对话框
 */
public class DialogFactory {

    public static Dialog create(Context context) {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }
}
