package com.welvaren.sdk.pay;

import android.view.View;
import android.widget.AdapterView;

import com.welvaren.sdk.base.login.InputRow;
import com.welvaren.sdk.base.pay.AmountItem;
import com.welvaren.sdk.base.pay.CurrencyItem;

/**
 * A row picked in the amount form's dropdown goes into the selector whose list is open; the
 * dropdown then closes.
 */
class AmountItemClickListener implements AdapterView.OnItemClickListener {
    final RechargeView owner;

    AmountItemClickListener(final RechargeView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes whichever list the dropdown holds, so this flag must match the list
        // that was opened.
        if (owner.showingAmountList) {
            AmountItem item = (AmountItem) owner.amountList.get(position);
            select(owner.amountSelector, item.getValue(), item.getLabel(), position);
        } else {
            CurrencyItem item = (CurrencyItem) owner.currencyList.get(position);
            select(owner.currencySelector, item.getValue(), item.getLabel(), position);
        }
    }

    /**
     * Shared with CurrencyItemClickListener. The callback gets only the position, not which list
     * it came from.
     */
    final void select(InputRow selector, Object value, CharSequence label, int position) {
        // the tag before the text, so a text watcher reads the new value
        selector.input.setTag(value);
        selector.input.setText(label);
        // The dropdown is closed before the callback, so the callback never sees an open list.
        owner.hideDropdown();
        if (owner.callback != null) {
            owner.callback.onSelected(position);
        }
    }
}
