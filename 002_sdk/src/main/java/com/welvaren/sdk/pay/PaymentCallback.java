/*
 * Completes a payment started by PaymentRequester.pay. Each outcome handled here dismisses the
 * owner's progressDialog, then either opens the payment page or shows a toast. A code of "0" with
 * a non-empty result stores result in PaymentRequester.payUrl and opens it in a WebPayDialog
 * titled Payssion.
 */
package com.welvaren.sdk.pay;

import android.content.Context;
import android.widget.Toast;

import com.welvaren.sdk.base.ui.WebPayDialog;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

class PaymentCallback extends RequestCallBack{
    final PaymentRequester owner;
    final Context context;

    PaymentCallback(final PaymentRequester owner,final Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
        if(owner.progressDialog != null)
            owner.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        String result = (String) responseInfo.result;
        try {
            JSONObject json = new JSONObject(result);
            // A reply missing code or result makes getString throw a JSONException, which the
            // catch turns into a generic network toast.
            if("0".equals(json.getString("code")) &&  !"".equals(json.getString("result"))){
                if(owner.progressDialog != null)
                    owner.progressDialog.dismiss();
                PaymentRequester.payUrl = json.getString("result");
                (new WebPayDialog(context, PaymentRequester.payUrl, null, null)).open("Payssion", "Payssion");
            } else {
                if(owner.progressDialog != null)
                    owner.progressDialog.dismiss();
                // Other codes are shown raw as code=... result=..., straight from the reply.
                String show_text = "code="+json.getString("code")+" result="+json.getString("result");
                Toast.makeText(context,show_text,Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "Network connection failed, please try again later", Toast.LENGTH_SHORT).show();
            if(owner.progressDialog != null)
                owner.progressDialog.dismiss();
        }
    }
}
