package com.welvaren.sdk.pay;

import com.welvaren.sdk.base.pay.CurrencyAdapter;
import com.welvaren.sdk.base.pay.CurrencyItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reply to the pay-type request for one product, in the same form as the amount list: the types
 * fill the second dropdown of the online points form and the first one is selected.
 */
class BillingTypeCallback extends AmountCallback {

    BillingTypeCallback(final RechargeView owner) {
        super(owner);
    }

    /**
     * Unlike the amount list, this sets no load flag, so every product change fetches its types
     * again.
     */
    @Override
    void show(String content) throws JSONException {
        JSONArray list = new JSONArray(content);
        // A new list on each reply. The item click listener indexes currencyList by position, so
        // the adapter is rebuilt from this same list.
        owner.currencyList = new ArrayList();
        for (int i = 0; i < list.length(); i++) {
            JSONObject type = list.getJSONObject(i);
            CurrencyItem item = new CurrencyItem();
            item.setId(type.getString("id"));
            item.setName(type.getString("name"));
            owner.currencyList.add(item);
        }
        owner.currencyAdapter = new CurrencyAdapter(owner.context, owner.currencyList);
        if (owner.currencyList.size() > 0 && owner.currencySelector != null) {
            CurrencyItem first = (CurrencyItem) owner.currencyList.get(0);
            // The tag is set before the text, so the pay type is already in the tag when the text
            // changes.
            owner.currencySelector.input.setTag(first.getValue());
            owner.currencySelector.input.setText(first.getLabel());
        }
    }
}
