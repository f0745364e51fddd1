/*
 * Converts an account between the server's JSON, a third-party login Bundle, and the JSON that
 * AccountStore saves. toJson writes exactly the keys fromJson reads, so a saved account reads back
 * with the same field values.
 */
package com.welvaren.sdk.base.data;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A logged-in account as the server returns it. Every field starts as "" and never becomes null.
 */
public class Account {

    public String suid = "";
    public String username = "";
    public String accessToken = "";
    public String autoStr = "";
    public String timestamp = "";
    public String suidSignStr = "";
    public String signStr = "";
    public String targetServerId = "";
    public String guest = "0";

    /**
     * 从登录/注册/自动登录返回的content构建
     */
    public static Account fromJson(JSONObject json) {
        Account account = new Account();
        account.suid = json.optString("suid", "");
        account.username = json.optString("username", "");
        // The key access_token maps to the field accessToken; every other key matches its field
        // name.
        account.accessToken = json.optString("access_token", "");
        account.autoStr = json.optString("autoStr", "");
        account.timestamp = json.optString("timestamp", "");
        account.suidSignStr = json.optString("suidSignStr", "");
        account.signStr = json.optString("signStr", "");
        account.targetServerId = json.optString("targetServerId", "");
        // guest stays "0" unless the server sends it, and isGuest treats only "1" as a guest.
        account.guest = json.optString("guest", "0");
        return account;
    }

    /**
     * 从第三方登录返回的bundle构建, 键与content相同
     */
    public static Account fromBundle(Bundle bundle) {
        JSONObject json = new JSONObject();
        // Bundle values go in as they are. fromJson's optString then turns non-string values into
        // text, so a long suid of 42 becomes "42". If put throws, copying stops there and the keys
        // already copied are still used.
        try {
            for (String key : bundle.keySet()) {
                json.put(key, bundle.get(key));
            }
        } catch (JSONException e) {
        }
        return fromJson(json);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("suid", suid);
            json.put("username", username);
            json.put("access_token", accessToken);
            json.put("autoStr", autoStr);
            json.put("timestamp", timestamp);
            json.put("suidSignStr", suidSignStr);
            json.put("signStr", signStr);
            json.put("targetServerId", targetServerId);
            json.put("guest", guest);
        } catch (JSONException e) {
        }
        return json;
    }

    public boolean isGuest() {
        return "1".equals(guest);
    }

    public boolean isValid() {
        // Valid needs both a suid and an access token; the username may be empty.
        return suid.length() > 0 && accessToken.length() > 0;
    }
}
