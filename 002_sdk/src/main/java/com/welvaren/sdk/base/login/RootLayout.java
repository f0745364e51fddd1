/*
 * Full-screen root FrameLayout of the login dialog that keeps a reference to its LoginManager.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 登录对话框的全屏根布局
 */
class RootLayout extends FrameLayout {

    final LoginManager loginManager;

    RootLayout(LoginManager loginManager, Context context) {
        super(context);
        this.loginManager = loginManager;
    }
}
