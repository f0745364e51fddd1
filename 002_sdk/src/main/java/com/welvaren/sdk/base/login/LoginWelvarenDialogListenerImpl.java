/*
 * Relays an external login dialog's callbacks to LoginManager. Cancel, error and exception go to
 * the manager's current dialogListener when one is set. Completion logs an event and passes the
 * Bundle to handleLoginResult as type 11.
 */
package com.welvaren.sdk.base.login;

import android.os.Bundle;

import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.EventLogger;

public class LoginWelvarenDialogListenerImpl implements WelvarenDialogListener {

    final LoginManager loginManager;

    public LoginWelvarenDialogListenerImpl(final LoginManager loginManager) {
        super();
        this.loginManager = loginManager;
    }

    @Override
    public void onCancel() {
        if (loginManager.dialogListener != null) {
            loginManager.dialogListener.onCancel();
        }
    }

    @Override
    public void onComplete(Bundle bundle) {
        // The guest scene logs the guest bind event; any other scene logs a normal login success.
        if (LoginManager.loginScene == LoginPage.MODE_GUEST) {
            EventLogger.log(LoginManager.appContext, "guest_04", "guest_fb_bind_succeed", "");
        } else {
            EventLogger.log(LoginManager.appContext, "login_101", "login_fb_succeed", "");
        }

        // With type 11, handleLoginResult builds the account from the bundle and remembers its
        // username, then decides whether to report to dialogListener.
        loginManager.handleLoginResult(11, null, bundle);
    }

    @Override
    public void onError(DialogError error) {
        if (loginManager.dialogListener != null) {
            loginManager.dialogListener.onError(error);
        }
    }

    @Override
    public void onWelvarenException(WelvarenException exception) {
        if (loginManager.dialogListener != null) {
            loginManager.dialogListener.onWelvarenException(exception);
        }
    }
}
