/*
 * Limits what can be typed into the field it watches. Values above 100000 lose their last
 * character, and more than two digits after a dot are cut back. Only afterTextChanged does any
 * work.
 */
package com.welvaren.sdk.pay;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher{
    final RechargeView owner;

    AmountTextWatcher(final RechargeView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String editContent = s.toString();
        try {
            // Example: typing 5 after 100000 gives 1000005, which is above the cap, so the 5 is
            // removed; exactly 100000 stays. Text that is not a number, such as a lone dot, is
            // left to the catch.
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
        // position > 0 skips text that starts with the dot. Example: in 12.345 the dot is at index
        // 2 with three digits after it, so index 5 is deleted, leaving 12.34.
        if (position > 0) {
            if (editContent.length() - position - 1 > 2) {
                s.delete(position + 1 + 2, position + 2 + 2);
            }
        }
    }
}
