/*
 * Sends payment requests through one lazily created shared instance. pay shows a progress dialog,
 * then sends a GET to pay/center/pay under ApiConfig.baseUrl, with the payment type fixed to
 * payssion. The reply goes to PaymentCallback, which reads progressDialog back from this instance
 * to dismiss it and stores the page address in payUrl.
 */
package com.welvaren.sdk.pay;

import android.app.ProgressDialog;
import android.content.Context;

import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.LocaleStrings;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.client.HttpMethod;
import com.welvaren.xutils.http.RequestParams;

public class PaymentRequester {
    private static PaymentRequester instance;
    ProgressDialog progressDialog;
    static String payUrl;

    public static PaymentRequester getInstance() {
        if (instance == null) {
            instance = new PaymentRequester();
        }
        return instance;
    }

    public void pay(final Context context,String pmId,String amount, String callbackInfo) {
        // The dialog is indeterminate and cannot be cancelled by the user, so it stays up until
        // PaymentCallback dismisses it.
        progressDialog = ProgressDialog.show(context, LocaleStrings.get("请稍后"), LocaleStrings.get("發送訂單中..."), true, false);
        String url = ApiConfig.baseUrl + "pay/center/pay";
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("pay_type_key", "payssion");
        LoginManager.getInstance();
        LoginManager.clientInfo.addCommonParams(params);
        params.addQueryStringParameter("oauth_token", LoginManager.getInstance().getCurrentAccount().accessToken);
        params.addQueryStringParameter("pm_id", pmId);
        params.addQueryStringParameter("get_money", amount);
        params.addQueryStringParameter("callback_info", callbackInfo);
        new HttpUtils().send(HttpMethod.GET, url, params,new PaymentCallback(this,context));
    }

}
