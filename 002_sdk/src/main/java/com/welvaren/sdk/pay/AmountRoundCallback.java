/*
 * Raises the amount in owner's amountInputSimple by one cent on an AmountListener action, then
 * refreshes owner's USD gold conversion and price selection from the new text.
 */
package com.welvaren.sdk.pay;

import com.welvaren.sdk.base.ui.AmountListener;
import com.welvaren.sdk.base.util.ExchangeUtil;

class AmountRoundCallback implements AmountListener {
    final RechargeView owner;

    AmountRoundCallback(final RechargeView owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        // Empty text or text below selectedPrice starts from selectedPrice, so the first step
        // lands one cent above the minimum.
        String amount = "".equals(owner.amountInputSimple.getText().toString())?owner.selectedPrice
                :(Double.parseDouble(owner.amountInputSimple.getText().toString())<Double.parseDouble(owner.selectedPrice)?owner.selectedPrice
                :String.valueOf(Double.parseDouble(owner.amountInputSimple.getText().toString())));
        owner.amountInputSimple.setText(String.valueOf(ExchangeUtil.add(amount,"0.01")));
        owner.convertAmountToGold(owner.amountInputSimple.getText().toString(),"USD");
        owner.updatePriceSelection(owner.amountInputSimple.getText().toString());
    }
}
