/*
 * Turns LoginPage actions into LoginManager calls and HTTP requests. The static LoginManager.busy
 * flag is the shared guard: onSubmit and onFindPassword set it before a request, and their
 * callbacks and DismissListenerImpl clear it. onSubmit, onFindPassword and onAccountPicked refuse
 * to start while it is set.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.LocaleStrings;
import com.welvaren.sdk.base.data.Account;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.base.util.StringUtil;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

final class PageListenerImpl implements PageListener {

    final LoginManager loginManager;

    PageListenerImpl(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    /**
     * 检查用户名和密码后发送请求; 游客绑定时带上当前游客账号
     */
    @Override
    public void onSubmit(LoginPage page, int type) {
        // Returns silently while another request is in flight, so double taps send only one
        // request.
        if (LoginManager.busy) {
            return;
        }
        // Only the name is trimmed; the password is checked exactly as typed.
        String name = page.usernameRow.input.getText().toString().trim();
        String password = page.passwordRow.input.getText().toString();
        if (name.length() == 0) {
            MessageUtil.show(LoginManager.appContext, LocaleStrings.get("請輸入帳號"));
            return;
        }
        if (!loginManager.isValidPassword(password)) {
            MessageUtil.show(LoginManager.appContext, LocaleStrings.get("密碼長度須為6-32位"));
            return;
        }
        loginManager.hideKeyboard(page.passwordRow.input);
        LoginRequest request = new LoginRequest(loginManager, type, name, password);
        // Guest bind types attach the current account; for example, type 7 from MODE_GUEST's
        // submit button carries its username as gameUser and its suid as gameBindSuid.
        if (type == 7 || type == 8) {
            Account guest = loginManager.getCurrentAccount();
            request.gameUser = guest.username;
            request.needBind = "1";
            request.gameBindSuid = guest.suid;
        }
        // Busy is set only after validation passes, so a rejected form never locks the page.
        LoginManager.busy = true;
        loginManager.showStatus(LocaleStrings.get("登入中..."));
        loginManager.sendLoginRequest(request);
    }

    /**
     * 请求发送重置密码的信件, 成功后显示email页面
     */
    @Override
    public void onFindPassword(LoginPage page) {
        String name = page.usernameRow.input.getText().toString().trim();
        String email = page.emailRow.input.getText().toString().trim();
        // Quietly ignores an empty name or e-mail, unlike onSubmit, which shows a message.
        if (LoginManager.busy || name.length() == 0 || email.length() == 0) {
            return;
        }
        // Kept in a static field before sending; FindPasswordCallback itself does not read it.
        LoginManager.pendingEmail = email;
        LoginManager.busy = true;
        loginManager.showStatus(LocaleStrings.get("發送中..."));
        RequestParams params = new RequestParams();
        LoginManager.clientInfo.addCommonParams(params);
        params.addQueryStringParameter("user_name", name);
        params.addQueryStringParameter("email", email);
        new HttpUtils().send(HttpMethod.POST, ApiConfig.baseUrl + "user/entry/find_pwd", params, new FindPasswordCallback(loginManager));
    }

    @Override
    public void onShowPage(int mode) {
        // Any mode other than MODE_NAME_REG opens the login form, including the MODE_LOGIN sent
        // from the e-mail page.
        if (mode == LoginPage.MODE_NAME_REG) {
            loginManager.showNameRegPage();
        } else {
            loginManager.showLoginPage();
        }
    }

    @Override
    public void onBack() {
        KeyListenerImpl.back(loginManager);
    }

    @Override
    public void onOpenAccounts(LoginPage page) {
        page.showAccounts(loginManager.loadAccountList());
    }

    /**
     * 选中有自动登录信息的账号时直接登录
     */
    @Override
    public void onAccountPicked(Account account) {
        // Accounts without autoStr are only filled into the name field by the page, and no request
        // is sent.
        if (!LoginManager.busy && StringUtil.isNotEmpty(account.autoStr)) {
            loginManager.autoLogin(account, false);
        }
    }

    @Override
    public void onAccountRemoved(LoginPage page, String username) {
        loginManager.removeAccount(username);
        loginManager.accountsLoaded = false;
        onOpenAccounts(page);
    }
}
