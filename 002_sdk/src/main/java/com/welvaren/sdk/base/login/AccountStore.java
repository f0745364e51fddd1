/*
 * Keeps accounts in a private SharedPreferences file. The list is one JSON array string under
 * "accounts", and each slot holds one account's JSON under its own key. Every read parses the
 * stored text again, and every write uses commit, which stores synchronously. Unreadable text
 * reads as a partial or empty list, or as a null slot. addAccount and removeByName both rebuild
 * the list without the given username, compared ignoring case, then save the whole list.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvaren.sdk.base.data.Account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The saved accounts (last used first) and the two slots auto login reads: the account logged in
 * by auto login (CURRENT_SLOT) and the one last logged in by name and password (PREVIOUS_SLOT).
 */
class AccountStore {

    static final String CURRENT_SLOT = "slot_current";
    static final String PREVIOUS_SLOT = "slot_previous";
    private static final String ACCOUNTS_KEY = "accounts";

    private final SharedPreferences prefs;

    AccountStore(Context context) {
        prefs = context.getSharedPreferences("welvaren_accounts", Context.MODE_PRIVATE);
    }

    ArrayList getAccounts() {
        ArrayList list = new ArrayList();
        try {
            // A parse error partway through keeps the accounts read so far; a missing key reads as
            // an empty array.
            JSONArray array = new JSONArray(prefs.getString(ACCOUNTS_KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(Account.fromJson(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
        }
        return list;
    }

    /**
     * null清空该位置
     */
    void setSlot(Account account, String slot) {
        if (account == null) {
            prefs.edit().remove(slot).commit();
        } else {
            prefs.edit().putString(slot, account.toJson().toString()).commit();
        }
    }

    Account getSlot(String slot) {
        String saved = prefs.getString(slot, null);
        try {
            // A slot that was never set or was cleared gives null, and so does stored text that
            // isn't valid JSON.
            return saved == null ? null : Account.fromJson(new JSONObject(saved));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * 保存账号, 放在列表最前, 同名的旧账号被替换
     */
    void addAccount(Account account) {
        // Example: with [bob, Ann] saved, adding ann gives [ann, bob], because Ann is removed
        // before the new account goes first.
        ArrayList list = withoutName(account.username);
        list.add(0, account);
        save(list);
    }

    void removeByName(String username) {
        save(withoutName(username));
    }

    private ArrayList withoutName(String username) {
        ArrayList list = getAccounts();
        // Walks backwards so that removing an element doesn't shift the ones still to be checked.
        // Every case-insensitive match is removed, not just the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (username.equalsIgnoreCase(((Account) list.get(i)).username)) {
                list.remove(i);
            }
        }
        return list;
    }

    private void save(ArrayList list) {
        JSONArray array = new JSONArray();
        for (Object account : list) {
            array.put(((Account) account).toJson());
        }
        // The whole list replaces the stored string in one commit.
        prefs.edit().putString(ACCOUNTS_KEY, array.toString()).commit();
    }
}
