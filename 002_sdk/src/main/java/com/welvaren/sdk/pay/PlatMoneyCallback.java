package com.welvaren.sdk.pay;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONObject;

/**
 * Shows the platform money balance from the reply; a failed request is ignored and a reply that
 * does not parse is logged.
 */
final class PlatMoneyCallback extends RequestCallBack{
    PlatMoneyCallback() {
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
                String plat_money = object.getString("plat_money");
                // The balance view is static and must be created before the reply arrives.
                RechargeView.balanceView.setText(plat_money);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
