package com.welvaren.sdk.pay;

/**
 * Watches the pay-type selector of the online points form; like the Payssion method, the type is
 * read from the tag when it is used.
 */
class CurrencyTextWatcher extends CardTextWatcher {

    /**
     * It inherits the empty afterTextChanged, so a pay-type change sends no request.
     */
    CurrencyTextWatcher(final RechargeView owner) {
        super(owner);
    }
}
