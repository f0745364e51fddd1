package com.welvaren.sdk.pay;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the payment-method selector of the Payssion form. The method is read from the selector's
 * tag when Recharge is pressed, so a change needs nothing more.
 */
class CardTextWatcher implements TextWatcher {
    final RechargeView owner;

    CardTextWatcher(final RechargeView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Subclasses override only this method. In the base it does nothing, so a Payssion method
     * change sends no request.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
