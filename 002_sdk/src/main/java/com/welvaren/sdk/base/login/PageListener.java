/*
 * Callbacks a LoginPage raises from its clicks; PageListenerImpl implements them against
 * LoginManager.
 */
package com.welvaren.sdk.base.login;

import com.welvaren.sdk.base.data.Account;

/**
 * The actions of a LoginPage.
 */
interface PageListener {

    /** 提交表单, type为LoginRequest的类型 */
    void onSubmit(LoginPage page, int type);

    void onFindPassword(LoginPage page);

    /** 打开注册或登录页面 */
    void onShowPage(int mode);

    void onBack();

    void onOpenAccounts(LoginPage page);

    void onAccountPicked(Account account);

    /**
     * The page is passed so the implementation can redraw its account list.
     */
    void onAccountRemoved(LoginPage page, String username);
}
