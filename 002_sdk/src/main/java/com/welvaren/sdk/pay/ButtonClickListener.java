package com.welvaren.sdk.pay;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

/**
 * One handler for the buttons of every recharge screen, told apart by reference (the price buttons
 * can be relabelled by the server, so their text is no key).
 */
class ButtonClickListener implements View.OnClickListener {
    final RechargeView owner;

    ButtonClickListener(final RechargeView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Google Wallet and MOL eWallet share the non-Payssion form. Only the Payssion button
        // passes true.
        if (v == owner.googleWalletButton || v == owner.molEWalletButton) {
            owner.showRechargeForm(owner.tradeInfo, false);
        } else if (v == owner.payssionButton) {
            owner.showRechargeForm(owner.tradeInfo, true);
        } else if (v == owner.beanButton || v == owner.memberPointButton || v == owner.continueButton) {
            owner.showBeanRecharge(owner.tradeInfo);
        } else if (v == owner.mycardButton) {
            owner.showPointCardMenu();
        } else if (v == owner.molPointCardButton) {
            owner.showMolMenu();
        } else if (v == owner.planet3Button) {
            SmsPaymentRequester.getInstance().requestSms(owner.context, owner.tradeInfo);
        } else if (v == owner.pointCardButton) {
            owner.loadOrderInfo(owner.tradeInfo.callbackInfo);
        } else if (v == owner.onlinePointButton) {
            owner.showAmountForm();
        } else if (v == owner.amount50Button || v == owner.amount500Button
                || v == owner.amount1000Button || v == owner.amount5000Button) {
            // The amount is taken from the button's label, so relabelling a button changes what is
            // filled in and converted.
            String amount = ((Button) v).getText().toString();
            owner.amountInput.setText(amount);
            owner.updateAmountSelection(amount);
            // Amount buttons convert in PLAT_MONEY and price buttons in USD.
            owner.convertAmountToGold(amount, "PLAT_MONEY");
        } else if (v == owner.price099Button || v == owner.price999Button
                || v == owner.price4999Button || v == owner.price9999Button) {
            // the chosen price is the floor of the - button and of the typed amount
            owner.selectedPrice = ((Button) v).getText().toString();
            owner.amountInputSimple.setText(owner.selectedPrice);
            owner.updatePriceSelection(owner.selectedPrice);
            owner.convertAmountToGold(owner.selectedPrice, "USD");
        } else if (v == owner.saveButton) {
            // the same check as pressing done in the amount field: at least 50, then converted
            new PlatMoneyEditorActionListener(owner).onEditorAction(owner.amountInput, EditorInfo.IME_ACTION_DONE, null);
        } else if (v == owner.saveButtonFull) {
            // The method id is the selector's tag, so it is null until a method has been picked or
            // preset.
            PaymentRequester.getInstance().pay(owner.context, (String) owner.currencySelector.input.getTag(),
                    owner.amountInputSimple.getText().toString(), owner.tradeInfo.callbackInfo);
        } else if (v == owner.backButton || v == owner.confirmButton || v == owner.detailLink) {
            // Back, confirm and the detail link all return to the method list, closing any open
            // dropdown first.
            owner.hideDropdown();
            owner.buildPaymentButtons();
        }
    }
}
