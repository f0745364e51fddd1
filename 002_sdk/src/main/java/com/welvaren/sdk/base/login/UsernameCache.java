/*
 * Keeps the last username in a private preferences file and writes it synchronously with commit;
 * get returns empty text until a name is saved.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记住最后登录的用户名, 下次登录界面预先填入
 */
class UsernameCache {

    private final SharedPreferences prefs;

    UsernameCache(Context context) {
        prefs = context.getSharedPreferences("user_stat", Context.MODE_PRIVATE);
    }

    void save(String username) {
        prefs.edit().putString("last_username", username).commit();
    }

    String get() {
        return prefs.getString("last_username", "");
    }
}
