package com.welvaren.sdk.pay;

import android.view.View;
import android.widget.AdapterView;

import com.welvaren.sdk.base.pay.CurrencyItem;

/**
 * A payment method picked in the Payssion form's dropdown, from the methods kept in AmountStore.
 */
class CurrencyItemClickListener extends AmountItemClickListener {

    CurrencyItemClickListener(final RechargeView owner) {
        super(owner);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This indexes AmountStore.currencies, not owner.currencyList, so the dropdown must show
        // that list in the same order.
        CurrencyItem item = (CurrencyItem) AmountStore.currencies.get(position);
        select(owner.currencySelector, item.getValue(), item.getLabel(), position);
    }
}
