/*
 * Maps the account page's three actions onto LoginManager: continue hands over the pending login
 * result if one exists, switch opens the login form, and bind opens the guest page.
 */
package com.welvaren.sdk.base.login;

final class BindPageListenerImpl implements BindPageListener {

    final LoginManager loginManager;

    BindPageListenerImpl(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onContinue() {
        if (loginManager.loginResult != null) {
            loginManager.loginResult.deliver();
        }
    }

    @Override
    public void onSwitchAccount() {
        loginManager.showLoginPage();
    }

    @Override
    public void onBind() {
        loginManager.showGuestPage();
    }
}
