/*
 * Checks the amount in owner's amountInputSimple when the keyboard sends Send or Done, or on an
 * Enter key-down. Empty input and amounts below owner.selectedPrice are replaced by selectedPrice,
 * with a toast saying so. The amount that results is passed first to owner.convertAmountToGold as
 * USD, then to owner.updatePriceSelection.
 */
package com.welvaren.sdk.pay;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.welvaren.sdk.LocaleStrings;

class AmountEditorActionListener implements TextView.OnEditorActionListener{
    final RechargeView owner;

    AmountEditorActionListener(final RechargeView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event!=null&&KeyEvent.KEYCODE_ENTER ==event.getKeyCode() && event.getAction() ==  KeyEvent.ACTION_DOWN)
                ) {

            String amount = owner.amountInputSimple.getText().toString();
            // Any non-empty text takes this branch, because the length test on the right of || is
            // true on its own; only empty text reaches the else branch.
            if(!"".equals(amount) && !(amount==null)
                    ||0!=amount.length()){
                // Non-numeric text makes parseDouble throw; the catch only logs it, so the field
                // keeps its text and nothing is converted.
                try {
                    if(Double.parseDouble(amount)<Double.parseDouble(owner.selectedPrice))
                    {
                        Toast.makeText(owner.context, LocaleStrings.get("輸入金額不能小於")+owner.selectedPrice+","+LocaleStrings.get("已自動調整"),Toast.LENGTH_SHORT).show();
                        owner.amountInputSimple.setText(owner.selectedPrice);
                        owner.convertAmountToGold(owner.selectedPrice,"USD");
                        owner.updatePriceSelection(owner.selectedPrice);

                    }else{
                        owner.convertAmountToGold(amount,"USD");
                        owner.updatePriceSelection(amount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }else{
                Toast.makeText(owner.context, LocaleStrings.get("輸入金額不能小於")+owner.selectedPrice+","+LocaleStrings.get("已自動調整"),Toast.LENGTH_SHORT).show();
                owner.amountInputSimple.setText(owner.selectedPrice);
                owner.convertAmountToGold(owner.selectedPrice,"USD");
                owner.updatePriceSelection(owner.selectedPrice);
            }

        }
        // Returning false leaves the action unconsumed, so the editor's default handling of it
        // still runs.
        return false;
    }
}
