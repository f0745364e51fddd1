package com.welvaren.sdk.pay;

import android.text.Editable;

/**
 * When another amount is chosen in the online points form, asks the server for the pay types of
 * that product (the selector's tag).
 */
class AmountTextWatcher2 extends CardTextWatcher {

    AmountTextWatcher2(final RechargeView owner) {
        super(owner);
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.requestBillingPayType(String.valueOf(owner.amountSelector.input.getTag()));
    }
}
