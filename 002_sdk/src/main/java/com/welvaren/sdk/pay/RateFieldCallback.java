package com.welvaren.sdk.pay;

import com.welvaren.xutils.c.b;
import com.welvaren.xutils.d.a.d;
import com.welvaren.xutils.d.i;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the field named by key from the rate reply as the shared default amount; errors are
 * ignored.
 */
final class RateFieldCallback extends d{
    final String key;

    RateFieldCallback(String key) {
        this.key = key;
    }

    @Override
    public void a(b error, String msg) {
    }

    @Override
    public void a(i responseInfo) {
        String result = (String) responseInfo.a;
        try {
            JSONObject json = new JSONObject(result);
            if("0".equals(json.getString("code")) &&  !"".equals(json.getString("content"))){
                String content = json.getString("content");

                JSONObject object = new JSONObject(content);
                // This is a static field, so the value is shared by every RechargeView instance.
                RechargeView.defaultAmount = object.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
