/*
 * Click handler that raises the amount in owner's amountInputSimple by one cent and refreshes
 * owner's USD gold conversion and price selection from the field.
 */
package com.welvaren.sdk.pay;

import android.view.View;

import com.welvaren.sdk.base.util.ExchangeUtil;

class AmountRoundClickListener implements View.OnClickListener {
    final RechargeView owner;

    AmountRoundClickListener(final RechargeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The base is selectedPrice when the field is empty or below it; for example, with
        // selectedPrice 2, a field showing 1 becomes 2 plus 0.01.
        String amount = "".equals(owner.amountInputSimple.getText().toString())?owner.selectedPrice
                :(Double.parseDouble(owner.amountInputSimple.getText().toString())<Double.parseDouble(owner.selectedPrice)?owner.selectedPrice
                :String.valueOf(Double.parseDouble(owner.amountInputSimple.getText().toString())));
        owner.amountInputSimple.setText(String.valueOf(ExchangeUtil.add(amount,"0.01")));
        owner.convertAmountToGold(owner.amountInputSimple.getText().toString(),"USD");
        owner.updatePriceSelection(owner.amountInputSimple.getText().toString());

    }
}
