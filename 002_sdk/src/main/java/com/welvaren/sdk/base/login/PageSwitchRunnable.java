/*
 * Deferred page switch that, when run, hands its stored page to the LoginManager's switchPage.
 */
package com.welvaren.sdk.base.login;

final class PageSwitchRunnable implements Runnable {

    final LoginManager loginManager;
    final PageView pageView;

    PageSwitchRunnable(LoginManager loginManager, PageView pageView) {
        this.loginManager = loginManager;
        this.pageView = pageView;
    }

    @Override
    public void run() {
        loginManager.switchPage(pageView);
    }
}
