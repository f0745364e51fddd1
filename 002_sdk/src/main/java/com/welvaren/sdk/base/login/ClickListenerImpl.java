/*
 * Any click on the view it is attached to asks LoginManager to log device information; the clicked
 * view itself is ignored.
 */
package com.welvaren.sdk.base.login;

import android.view.View;

/**
 * 点击输出设备信息
 */
final class ClickListenerImpl implements View.OnClickListener {

    final LoginManager loginManager;

    ClickListenerImpl(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onClick(View v) {
        loginManager.logDeviceInfo();
    }
}
