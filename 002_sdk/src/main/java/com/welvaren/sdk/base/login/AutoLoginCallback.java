/*
 * Handles the auto-login reply for one saved account. Every outcome first runs clear(), which
 * takes down the hint page or the status overlay depending on showHint. If the user already
 * dismissed the hint, clear() returns false and the reply is dropped without touching
 * LoginManager. A code "0" passes the parsed content object to handleLoginResult; every other path
 * ends in onLoginFailed with the same account and showHint flag.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.data.Account;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * Reply to service/user/auto_login. Dropped when the user tapped the hint away; code "0" logs in
 * the account in content; an unknown token or any failure goes back to the login form.
 */
final class AutoLoginCallback extends RequestCallBack {

    final LoginManager loginManager;
    final boolean showHint;
    final Account account;

    AutoLoginCallback(LoginManager loginManager, boolean showHint, Account account) {
        this.loginManager = loginManager;
        this.showHint = showHint;
        this.account = account;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if (clear()) {
            loginManager.onLoginFailed(account, showHint, loginManager.loginFailMessage);
        }
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        if (!clear()) {
            return;
        }
        // Default text, replaced only when the server returns the invalid-token code together with
        // a non-empty msg.
        String message = loginManager.loginFailMessage;
        try {
            JSONObject json = new JSONObject((String) responseInfo.result);
            String code = json.getString("code");
            if ("0".equals(code)) {
                loginManager.handleLoginResult(2, new JSONObject(json.getString("content")), null);
                return;
            }
            if (LoginManager.invalidTokenCode.equals(code) && json.optString("msg").length() > 0) {
                message = json.optString("msg");
            }
        } catch (Exception e) {
        }
        // Reached on any non-zero code, on the invalid-token code, and on any JSON or cast failure
        // in the try block.
        loginManager.onLoginFailed(account, showHint, message);
    }

    /**
     * 清除提示或状态; 提示已被点掉时返回false
     */
    private boolean clear() {
        if (showHint) {
            if (loginManager.hintDismissed) {
                return false;
            }
            loginManager.clearHintPage();
        } else {
            loginManager.hideOverlay();
        }
        return true;
    }
}
