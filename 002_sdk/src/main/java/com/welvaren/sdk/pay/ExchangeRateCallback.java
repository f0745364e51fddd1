/*
 * Handles the reply to an exchange-rate request made for owner. On code "0", the field named key
 * is read from the JSON in content and stored in owner.convertedGold. That value is then shown in
 * a view chosen by currency: goldAmountView for USD, goldResultView for PLAT_MONEY. Server errors
 * and HTTP failures are shown as toasts.
 */
package com.welvaren.sdk.pay;

import android.widget.Toast;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class ExchangeRateCallback extends RequestCallBack{
    final RechargeView owner;
    final String key;
    final String currency;

    ExchangeRateCallback(final RechargeView owner, String key, String currency) {
        this.owner = owner;
        this.key = key;
        this.currency = currency;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(owner.context,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {

        String result = (String) responseInfo.result;
        try {
            JSONObject json = new JSONObject(result);
            // content is itself JSON text and is parsed a second time; a missing key makes
            // getString throw, and the JSONException is only logged.
            if("0".equals(json.getString("code")) &&  !"".equals(json.getString("content"))){
                String content = json.getString("content");
                JSONObject object = new JSONObject(content);
                owner.convertedGold = object.getString(key);

                if("USD".equals(currency)){
                    // AmountStore.productName is filled by PayListCallback from
                    // in_app_product_name; when it is set, a value of 500 with the name Gems shows
                    // as 500(Gems).
                    if("".equals(AmountStore.productName)){
                        if(owner.goldAmountView != null) owner.goldAmountView.setText(owner.convertedGold);
                    }
                    else{
                        if(owner.goldAmountView != null) owner.goldAmountView.setText(owner.convertedGold + "("+AmountStore.productName+")");
                    }
                }
                else if("PLAT_MONEY".equals(currency)){
                    owner.goldResultView.setText(owner.convertedGold);
                }

            } else {
                String show_text = "code="+json.getString("code")+" result="+json.getString("result");
                Toast.makeText(owner.context,show_text,Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
