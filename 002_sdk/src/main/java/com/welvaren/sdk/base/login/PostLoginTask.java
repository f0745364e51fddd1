/*
 * After login, reloads the saved account list from LoginManager's account store on a background
 * thread, and skips the reload when no store is set.
 */
package com.welvaren.sdk.base.login;

import android.os.AsyncTask;

/**
 * 登录后在后台重新读取已保存的账号列表
 */
class PostLoginTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        if (LoginManager.accountStore != null) {
            LoginManager.accountList = LoginManager.accountStore.getAccounts();
        }
        return null;
    }
}
