/*
 * Plain holder for one login-family request; onSubmit fills it and hands it to LoginManager, and
 * LoginCallback reads its type back.
 */
package com.welvaren.sdk.base.login;

/**
 * 登录或注册请求. type: 4 注册, 6 手机注册, 7 游客绑定已有账号, 8 游客注册并绑定, 其它为登录
 */
class LoginRequest {

    final LoginManager loginManager;
    int type;
    String userName;
    String password;
    String captchaId;
    String captcha;
    String smsCode;
    /**
     * Set only for guest bind types 7 and 8 by onSubmit, together with needBind "1" and
     * gameBindSuid.
     */
    String gameUser;
    String needBind;
    String gameBindSuid;

    LoginRequest(LoginManager loginManager, int type, String userName, String password) {
        this.loginManager = loginManager;
        this.type = type;
        this.userName = userName;
        this.password = password;
    }

    /**
     * Copy constructor: duplicates every field onto a new request bound to the given manager, so
     * the copy can be changed without altering the source.
     */
    LoginRequest(LoginManager loginManager, LoginRequest request) {
        this(loginManager, request.type, request.userName, request.password);
        captchaId = request.captchaId;
        captcha = request.captcha;
        smsCode = request.smsCode;
        gameUser = request.gameUser;
        needBind = request.needBind;
        gameBindSuid = request.gameBindSuid;
    }
}
