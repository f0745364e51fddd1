/*
 * Click handler for the area around the login box; it asks the LoginManager to restore its current
 * page.
 */
package com.welvaren.sdk.base.login;

import android.view.View;

/**
 * 点击登录框外: 收起键盘和账号列表
 */
final class RootClickListener implements View.OnClickListener {

    final LoginManager loginManager;

    RootClickListener(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onClick(View v) {
        loginManager.restoreCurrentPage();
    }
}
