/*
 * Both outcomes first hide the status overlay and clear the static busy flag set by
 * onFindPassword, so the form accepts input again. A transport failure passes the library's
 * message to showToastIfValid. A parsed reply with code "0" opens the e-mail page, any other code
 * shows the server's msg, and an unparsable reply shows loginFailMessage.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * Reply to user/entry/find_pwd: the mail is on its way (the e-mail page), or the server's message.
 */
final class FindPasswordCallback extends RequestCallBack {

    final LoginManager loginManager;

    FindPasswordCallback(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        loginManager.hideOverlay();
        LoginManager.busy = false;
        loginManager.showToastIfValid(msg);
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        loginManager.hideOverlay();
        LoginManager.busy = false;
        try {
            JSONObject json = new JSONObject((String) responseInfo.result);
            if ("0".equals(json.getString("code"))) {
                loginManager.showEmailPage();
            } else {
                loginManager.showToastIfValid(json.optString("msg"));
            }
        } catch (Exception e) {
            loginManager.showToastIfValid(loginManager.loginFailMessage);
        }
    }
}
