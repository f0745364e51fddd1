/*
 * Handles the reply to an SMS payment request from SmsPaymentRequester. On code "0", the result
 * object supplies an SMS text and a phone number. An ACTION_SENDTO intent then opens a messaging
 * app with that text prefilled for that number; the user still has to send it. Errors become
 * toasts, and the loading dialog is hidden in each handled outcome.
 */
package com.welvaren.sdk.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.welvaren.sdk.base.ui.LoadingDialog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONObject;

class SmsCallback extends RequestCallBack {
    final SmsPaymentRequester owner;
    final LoadingDialog loadingDialog;
    final Context context;

    SmsCallback(final SmsPaymentRequester owner, final LoadingDialog loadingDialog, final Context context) {
        this.owner = owner;
        this.loadingDialog = loadingDialog;
        this.context = context;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
        if(loadingDialog!=null) loadingDialog.hideLoading();
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        if(loadingDialog!=null) loadingDialog.hideLoading();
        String result = (String) responseInfo.result;
        try {
            JSONObject json = new JSONObject(result);
            // result must be a JSON object here; getJSONObject throws otherwise, and the catch
            // shows the generic network toast.
            if("0".equals(json.getString("code")) &&  !"".equals(json.getString("result"))){
                JSONObject resultObject = json.getJSONObject("result");
                String smsText = resultObject.getString("sms_text");
                String phoneNumber = resultObject.getString("phone_number");
                Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
                sendIntent.putExtra("sms_body", smsText);
                // If no app handles smsto:, startActivity throws ActivityNotFoundException, which
                // the catch below reports with the same generic toast.
                context.startActivity(sendIntent);
            } else {
                String show_text = "code="+json.getString("code")+" result="+json.getString("result");
                Toast.makeText(context,show_text,Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Network connection failed, please try again later", Toast.LENGTH_SHORT).show();
            if(loadingDialog!=null) loadingDialog.hideLoading();
        }
    }
}
