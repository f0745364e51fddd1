package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.content.Context;

import com.welvaren.net.WelvarenLogoutListener;

/**
 * The session after login: logout closes the dialog, clears the account (the next login shows
 * the form) and tells the game.
 */
class AuthHelper {

    /**
     * 登录后的设置: 没有第三方登录的会话需要准备
     */
    static void initialize(Context context) {
    }

    /**
     * Only closes the dialog. The account stays until logout runs.
     */
    static void prepareLogout(Activity activity) {
        LoginManager.getInstance().dismissDialog();
    }

    /**
     * The account is cleared before the game is told. A null listener only skips the call.
     */
    static void logout(Activity activity, WelvarenLogoutListener listener) {
        LoginManager.getInstance().clearCurrentAccount();
        if (listener != null) {
            listener.onLogout();
        }
    }
}
