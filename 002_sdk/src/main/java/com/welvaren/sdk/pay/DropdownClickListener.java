package com.welvaren.sdk.pay;

import android.view.View;

/**
 * The arrow of a selector: opens its list, or closes whichever list is open.
 */
class DropdownClickListener implements View.OnClickListener {
    final RechargeView owner;

    DropdownClickListener(final RechargeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // While any list is open, any arrow closes it, even the other selector's arrow.
        if (owner.isDropdownShowing()) {
            owner.hideDropdown();
        } else if (owner.amountSelector != null && v == owner.amountSelector.arrow) {
            owner.showAmountList();
        } else {
            owner.showCurrencyList();
        }
    }
}
