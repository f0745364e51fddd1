package com.welvaren.sdk.base.login;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * BACK: ignored while a request runs, otherwise back to the previous page; on the first page it
 * cancels the dialog.
 */
final class KeyListenerImpl implements DialogInterface.OnKeyListener {

    final LoginManager loginManager;

    KeyListenerImpl(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Acts only on ACTION_UP, so one press goes back one page. While the overlay shows, BACK
        // is swallowed.
        if (event.getAction() == KeyEvent.ACTION_UP && !loginManager.isOverlayVisible()) {
            back(loginManager);
        }
        // BACK is always consumed here, even when nothing is done.
        return true;
    }

    static void back(LoginManager loginManager) {
        if (!loginManager.goBackPage()) {
            // 自动登录中取消时, 之后的返回不再处理
            loginManager.hintDismissed = true;
            // The game hears onCancel before the dialog closes.
            if (loginManager.dialogListener != null) {
                loginManager.dialogListener.onCancel();
            }
            loginManager.dismissDialog();
        }
    }
}
