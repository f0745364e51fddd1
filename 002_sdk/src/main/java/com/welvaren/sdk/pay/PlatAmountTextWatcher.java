/*
 * Watches an amount field and trims each edit. Values above 100000 lose their last character, and
 * a third digit after the dot is removed. The owner reference is kept but not read here.
 */
package com.welvaren.sdk.pay;

import android.text.Editable;
import android.text.TextWatcher;

class PlatAmountTextWatcher implements TextWatcher{
    final RechargeView owner;

    PlatAmountTextWatcher(final RechargeView owner) {
        this.owner = owner;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String editContent = s.toString();
        try {
            // Example: typing 7 after 100000 gives 1000007, which is above the cap, so the 7 is
            // deleted. Unparsable text, such as an empty field, only reaches the catch.
            double num = Double.parseDouble(s.toString());
            if (num > 100000) {
                s.delete(s.toString().length() - 1, s.toString().length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // keep at most two decimal places, in the text as the cap check left it
        editContent = s.toString();
        int position = editContent.indexOf(".");
        // A dot at index 0 is ignored. Example: 3.14159 has the dot at 1, so index 4 is deleted,
        // one digit per pass.
        if (position > 0) {
            if (editContent.length() - position - 1 > 2) {
                s.delete(position + 1 + 2, position + 2 + 2);
            }
        }
    }
}
