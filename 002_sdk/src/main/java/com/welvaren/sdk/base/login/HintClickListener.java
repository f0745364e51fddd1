/*
 * A tap on the auto-login hint clears the hint page first and then shows the login form; the
 * clicked view is not inspected.
 */
package com.welvaren.sdk.base.login;

import android.view.View;

/**
 * 点击自动登录提示: 取消自动登录, 显示登录界面
 */
final class HintClickListener implements View.OnClickListener {

    final LoginManager loginManager;

    HintClickListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onClick(View v) {
        loginManager.clearHintPage();
        loginManager.showLoginPage();
    }
}
