package com.welvaren.sdk.pay;

import android.widget.Toast;

import com.welvaren.sdk.base.pay.AmountAdapter;
import com.welvaren.sdk.base.pay.AmountItem;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A reply of the pay/mycard paths: "code" ("0" is success) and "content". Here the amount list:
 * "content" is a JSON string of [{id, name}], the product ids and their labels. They fill the
 * amount dropdown and the first one is selected, which asks for its pay types. On failure the
 * list stays unloaded, so the next visit asks again.
 */
class AmountCallback extends RequestCallBack {
    final RechargeView owner;

    AmountCallback(final RechargeView owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The loading dialog can be absent, so it is hidden only when present. The message is
        // shown either way.
        if(owner.loadingDialog != null)  owner.loadingDialog.hideLoading();
        Toast.makeText(owner.context,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        if(owner.loadingDialog != null)  owner.loadingDialog.hideLoading();
        try {
            JSONObject json = new JSONObject((String) responseInfo.result);
            if ("0".equals(json.getString("code"))) {
                show(json.getString("content"));
            } else {
                // A non-zero code is shown as it came, and isloaded stays unset, so the list is
                // asked for again on the next visit.
                Toast.makeText(owner.context, "code=" + json.getString("code") + " content=" + json.getString("content"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new list on every reply, so a second reply replaces the old one rather than adding
     * to it. A row without "id" or "name" throws before isloaded is set.
     */
    void show(String content) throws JSONException {
        JSONArray list = new JSONArray(content);
        owner.amountList = new ArrayList();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            owner.amountList.add(new AmountItem(item.getString("id"), item.getString("name")));
        }
        owner.amountAdapter = new AmountAdapter(owner.context, owner.amountList);
        // This is set only after the adapter exists. An empty list still counts as loaded.
        owner.loadState.put("isloaded", Boolean.TRUE);
        if (owner.amountList.size() > 0 && owner.amountSelector != null) {
            AmountItem first = (AmountItem) owner.amountList.get(0);
            // The tag is set before the text, because setting the text fires the amount watcher,
            // and that watcher reads the tag to ask for the pay types of this product.
            owner.amountSelector.input.setTag(first.getValue());
            owner.amountSelector.input.setText(first.getLabel());
        }
    }
}
