/*
 * Handles the end of a page-switch animation: it hides the outgoing view with GONE and clears
 * LoginManager's animating flag so that another switch can start; start and repeat events do
 * nothing.
 */
package com.welvaren.sdk.base.login;

import android.view.View;
import android.view.animation.Animation;

/**
 * 页面切换动画结束: 隐藏旧页面, 允许下一次切换
 */
final class SwitchAnimationListener implements Animation.AnimationListener {

    final LoginManager loginManager;
    final View fromView;
    final View toView;

    SwitchAnimationListener(LoginManager loginManager, View fromView, View toView) {
        this.loginManager = loginManager;
        this.fromView = fromView;
        this.toView = toView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fromView.setVisibility(View.GONE);
        loginManager.animating = false;
    }
}
