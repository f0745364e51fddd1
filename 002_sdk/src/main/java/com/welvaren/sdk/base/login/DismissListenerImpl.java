/*
 * Clears the shared static busy flag whenever the dialog is dismissed, so a request left pending
 * cannot block submits in a later dialog.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

/**
 * 对话框关闭后, 不再有请求在等待界面
 */
final class DismissListenerImpl implements DialogInterface.OnDismissListener {

    final LoginManager loginManager;

    DismissListenerImpl(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        LoginManager.busy = false;
    }
}
