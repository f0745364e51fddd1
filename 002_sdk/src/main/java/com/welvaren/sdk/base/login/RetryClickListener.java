/*
 * Dialog button handler that closes the dialog and then, if the login page exists, empties its
 * password field and moves focus there for a new attempt.
 */
package com.welvaren.sdk.base.login;

import android.content.DialogInterface;

/**
 * 再试一次: 清空密码, 重新输入
 */
final class RetryClickListener implements DialogInterface.OnClickListener {

    final LoginManager loginManager;

    RetryClickListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (loginManager.loginPage != null) {
            loginManager.loginPage.passwordRow.input.setText("");
            loginManager.loginPage.passwordRow.input.requestFocus();
        }
    }
}
