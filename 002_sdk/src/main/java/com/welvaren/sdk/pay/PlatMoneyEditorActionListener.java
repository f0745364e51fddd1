/*
 * On Send or Done, or on an Enter key-down, in owner's amountInput, enforces a minimum of 50.
 * Smaller or empty input is replaced by 50 with a toast. The resulting amount is passed to
 * owner.convertAmountToGold under the PLAT_MONEY tag, then to owner.updateAmountSelection.
 */
package com.welvaren.sdk.pay;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

class PlatMoneyEditorActionListener implements TextView.OnEditorActionListener{
    final RechargeView owner;

    PlatMoneyEditorActionListener(final RechargeView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event!=null&&KeyEvent.KEYCODE_ENTER ==event.getKeyCode() && event.getAction() ==  KeyEvent.ACTION_DOWN)) {

            String amount = owner.amountInput.getText().toString();
            // Any non-empty text takes this branch because the length test alone is true for it;
            // only empty text reaches the else branch. Example: 30 becomes 50, while 80 is kept.
            if(!"".equals(amount) && !(amount==null)
                    ||0!=amount.length()){
                // A non-numeric entry makes parseDouble throw and is only logged, leaving the
                // field and selection unchanged.
                try {
                    if(Double.parseDouble(amount)<50)
                    {
                        Toast.makeText(owner.context, "輸入金額不能小於50，已自動調整",Toast.LENGTH_SHORT).show();
                        amount = "50";
                        owner.amountInput.setText("50");
                        owner.convertAmountToGold(amount, "PLAT_MONEY");
                        owner.updateAmountSelection(owner.amountInput.getText().toString());
                    }else{
                        owner.convertAmountToGold(amount, "PLAT_MONEY");
                        owner.updateAmountSelection(amount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }else{
                Toast.makeText(owner.context, "輸入金額不能小於50，已自動調整",Toast.LENGTH_SHORT).show();
                amount = "50";
                owner.amountInput.setText("50");
                owner.convertAmountToGold(amount, "PLAT_MONEY");
                owner.updateAmountSelection(owner.amountInput.getText().toString());
            }
        }
        // Returning false lets the editor's default action handling run as well.
        return false;
    }
}
