/*
 * Holds the finished login's Bundle until deliver runs, which passes it to the dialog listener
 * when one is set and then always dismisses the dialog.
 */
package com.welvaren.sdk.base.login;

import android.os.Bundle;

final class LoginResultImpl implements LoginResult {

    final LoginManager loginManager;
    final Bundle bundle;

    LoginResultImpl(LoginManager loginManager, Bundle bundle) {
        this.loginManager = loginManager;
        this.bundle = bundle;
    }

    @Override
    public void deliver() {
        if (loginManager.dialogListener != null) {
            loginManager.dialogListener.onComplete(bundle);
        }
        loginManager.dismissDialog();
    }
}
