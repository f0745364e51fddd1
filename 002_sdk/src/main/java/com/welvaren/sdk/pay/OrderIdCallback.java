package com.welvaren.sdk.pay;

import android.widget.Toast;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the in-game order request: "content" is the new order id. The card form is shown and
 * its Recharge button pays that order.
 */
class OrderIdCallback extends RequestCallBack {
    final RechargeView owner;

    OrderIdCallback(final RechargeView owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        if(owner.loadingDialog != null)  owner.loadingDialog.hideLoading();
        Toast.makeText(owner.context,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        // loadOrderInfo showed the loader; it is hidden on every path
        if(owner.loadingDialog != null)  owner.loadingDialog.hideLoading();
        try {
            JSONObject json = new JSONObject((String) responseInfo.a);
            String content = json.getString("content");
            if ("0".equals(json.getString("code")) && !"".equals(content)) {
                owner.showMyCardForm();
                owner.mycardSaveButton.setOnClickListener(new SaveClickListener(this, content));
            } else {
                Toast.makeText(owner.context, "code=" + json.getString("code") + " content=" + content, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
