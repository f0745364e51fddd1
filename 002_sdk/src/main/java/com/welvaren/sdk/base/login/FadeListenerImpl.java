/*
 * Once a view has faded out, sets it to GONE so it no longer takes layout space or receives
 * touches.
 */
package com.welvaren.sdk.base.login;

import android.view.View;

final class FadeListenerImpl implements FadeListener {

    final LoginManager loginManager;

    FadeListenerImpl(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onFadeOut(View view) {
        view.setVisibility(View.GONE);
    }
}
