/*
 * Dialog button handler: dismisses the dialog whose button was pressed, then asks LoginManager for
 * the find-password page; the button index is ignored.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

/**
 * 找回密码: 显示找回密码的表单
 */
final class FindPasswordListener implements DialogInterface.OnClickListener {

    final LoginManager loginManager;

    FindPasswordListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        loginManager.showFindPasswordPage();
    }
}
