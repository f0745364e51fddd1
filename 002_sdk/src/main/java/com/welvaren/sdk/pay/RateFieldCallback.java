/*
 * Reads one field, named by key, from the JSON in a successful reply's content and stores it in
 * the static RechargeView.defaultAmount. HTTP failures, codes other than "0" and parse errors all
 * leave defaultAmount as it was; parse errors are logged.
 */
package com.welvaren.sdk.pay;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

final class RateFieldCallback extends RequestCallBack{
    final String key;

    RateFieldCallback(String key) {
        this.key = key;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        String result = (String) responseInfo.result;
        try {
            JSONObject json = new JSONObject(result);
            if("0".equals(json.getString("code")) &&  !"".equals(json.getString("content"))){
                String content = json.getString("content");

                JSONObject object = new JSONObject(content);
                // A missing key throws before this assignment, so a partial value is never stored.
                RechargeView.defaultAmount = object.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
