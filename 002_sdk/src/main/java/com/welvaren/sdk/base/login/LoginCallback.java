/*
 * Every reply, successful or not, first hides the overlay and clears the static busy flag set by
 * onSubmit. A parsed code "0" passes the request's own type and the content object to
 * handleLoginResult, so one callback serves whatever type the request was built with.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

/**
 * Reply to a login or register request: code "0" logs in the account in content; a wrong name or
 * password opens the retry dialog; any other failure shows the server's message.
 */
final class LoginCallback extends RequestCallBack {

    /**
     * The server code that routes to showPasswordHint instead of a plain toast.
     */
    static final String WRONG_PASSWORD_CODE = "wrong_password";

    final LoginManager loginManager;
    final LoginRequest request;

    LoginCallback(LoginManager loginManager, LoginRequest request) {
        this.loginManager = loginManager;
        this.request = request;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        loginManager.hideOverlay();
        LoginManager.busy = false;
        // Transport failures ignore the library's msg and always show loginFailMessage.
        loginManager.showToastIfValid(loginManager.loginFailMessage);
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        loginManager.hideOverlay();
        LoginManager.busy = false;
        try {
            JSONObject json = new JSONObject((String) responseInfo.result);
            String code = json.getString("code");
            if ("0".equals(code)) {
                loginManager.handleLoginResult(request.type, new JSONObject(json.getString("content")), null);
            } else if (WRONG_PASSWORD_CODE.equals(code)) {
                loginManager.showPasswordHint(json.optString("msg"));
            } else {
                loginManager.showToastIfValid(json.optString("msg"));
            }
        } catch (Exception e) {
            // A missing code or content, bad JSON, or a non-string result all land here.
            loginManager.showToastIfValid(loginManager.loginFailMessage);
        }
    }
}
