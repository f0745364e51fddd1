/*
 * Handles the reply to a card payment for owner and orderId. The loading dialog is hidden first on
 * both failure and success. A reply carrying both code and content goes to
 * owner.showPaymentResult: failure with content as the message when code is "-1", success
 * otherwise. On success the card number and password inputs are cleared.
 */
package com.welvaren.sdk.pay;

import android.widget.Toast;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class SaveCallback extends RequestCallBack{
    final RechargeView owner;
    final String orderId;

    SaveCallback(final RechargeView owner, final String orderId) {
        this.owner = owner;
        this.orderId = orderId;
    }
    @Override
    public void onFailure(HttpException error, String msg) {
        if(owner.loadingDialog != null)  owner.loadingDialog.hideLoading();
        Toast.makeText(owner.context,msg,Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onSuccess(ResponseInfo responseInfo) {

        if(owner.loadingDialog != null)  owner.loadingDialog.hideLoading();
        // A null response ends here with a timeout toast and no result screen.
        if(responseInfo==null || "".equals(responseInfo)){
            Toast.makeText(owner.context,"网络超时",Toast.LENGTH_SHORT).show();
            return;
        }
        String info = (String) responseInfo.result;
        try {
            JSONObject json = new JSONObject(info);
            // isNull is true for absent or JSON-null fields, so a reply lacking either one shows
            // nothing at all.
            if (json!=null && !(json.isNull("code")) && !(json.isNull("content"))){
                String content = json.getString("content");
                if ("-1".equals(json.getString("code"))) {
                    owner.showPaymentResult(false, orderId, content);
                } else {
                    owner.showPaymentResult(true, orderId, "儲值已成功");

                    owner.cardNumberInput.input.setText("");
                    owner.passwordInput.input.setText("");

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(owner.context, "Network connection failed, please try again later", Toast.LENGTH_SHORT).show();
        }
    }
}
