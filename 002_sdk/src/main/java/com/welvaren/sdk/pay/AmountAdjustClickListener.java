/*
 * Click handler that steps the amount in owner's amountInputSimple down one cent, clamped at
 * owner.selectedPrice. The result is then passed on to owner.convertAmountToGold as USD and to
 * owner.updatePriceSelection.
 */
package com.welvaren.sdk.pay;

import android.view.View;

import com.welvaren.sdk.base.util.ExchangeUtil;

class AmountAdjustClickListener implements View.OnClickListener {
    final RechargeView owner;

    AmountAdjustClickListener(final RechargeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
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
