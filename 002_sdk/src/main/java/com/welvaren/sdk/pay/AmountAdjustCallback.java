/*
 * Handles an AmountListener action by stepping the amount in owner's amountInputSimple down one
 * cent, writing the result back, and refreshing owner's USD gold conversion and price selection
 * with it. Every value it reads or writes belongs to the owner view.
 */
package com.welvaren.sdk.pay;

import com.welvaren.sdk.base.ui.AmountListener;
import com.welvaren.sdk.base.util.ExchangeUtil;

class AmountAdjustCallback implements AmountListener {
    final RechargeView owner;

    AmountAdjustCallback(final RechargeView owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {

        // lower the amount by 0.01, but never below the selected price
        String amount = String.valueOf(ExchangeUtil.subtract("".equals(owner.amountInputSimple.getText().toString())?owner.selectedPrice
                :(Double.parseDouble(owner.amountInputSimple.getText().toString())<Double.parseDouble(owner.selectedPrice)?owner.selectedPrice
                :String.valueOf(Double.parseDouble(owner.amountInputSimple.getText().toString()))),"0.01"));

        if(Double.parseDouble(amount)>=Double.parseDouble(owner.selectedPrice))
        {owner.amountInputSimple.setText(amount);
            owner.convertAmountToGold(owner.amountInputSimple.getText().toString(),"USD");
            owner.updatePriceSelection(owner.amountInputSimple.getText().toString());
        }else{
            owner.amountInputSimple.setText(owner.selectedPrice);
            owner.convertAmountToGold(owner.selectedPrice,"USD");
            owner.updatePriceSelection(owner.selectedPrice);
        }
    }
}
