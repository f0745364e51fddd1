/*
 * Starts SMS payments through one lazily created shared instance. requestSms shows a new
 * LoadingDialog and sends a GET to pay/planet3/pay under ApiConfig.baseUrl. The request carries
 * the common client parameters, the current account's token and the trade's callbackInfo. The same
 * dialog goes to SmsCallback, which hides it when the reply arrives.
 */
package com.welvaren.sdk.pay;

import android.content.Context;

import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.LoadingDialog;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.client.HttpMethod;
import com.welvaren.xutils.http.RequestParams;

public class SmsPaymentRequester {
    private static SmsPaymentRequester instance;

    public static SmsPaymentRequester getInstance() {
        if (instance == null) {
            instance = new SmsPaymentRequester();
        }
        return instance;
    }
    public void requestSms(final Context context, final WelvarenTradeInfo tradeInfo){
        // A fresh dialog is created per call and handed to that call's callback, so each request
        // hides only its own dialog.
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        if(loadingDialog!=null) loadingDialog.show("正在儲值，請稍後......");
        String url = ApiConfig.baseUrl + "pay/planet3/pay";
        RequestParams params = new RequestParams();
        LoginManager.getInstance();
        LoginManager.clientInfo.addCommonParams(params);
        params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentAccount().accessToken);
        params.addQueryStringParameter("callback_info", tradeInfo.callbackInfo);
        new HttpUtils().send(HttpMethod.GET, url, params,new SmsCallback(this,loadingDialog,context));
    }
}
