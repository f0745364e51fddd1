package com.welvaren.sdk.pay;

import android.text.Editable;

/**
 * When another amount is chosen in the online points form, asks the server for the pay types of
 * that product (the selector's tag).
 */
class AmountSelectorTextWatcher extends CardTextWatcher {

    AmountSelectorTextWatcher(final RechargeView owner) {
        super(owner);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires on every text change, including the first item set by AmountCallback.
        // String.valueOf turns a null tag into "null" rather than throwing.
        owner.requestBillingPayType(String.valueOf(owner.amountSelector.input.getTag()));
    }
}
