package com.welvaren.sdk.pay;

import android.view.View;
import android.widget.Toast;

/**
 * Click handler for the card save button; reads the card number and password fields of the callback's
 * owner view and submits them.
 */
class SaveClickListener implements View.OnClickListener{
    final OrderIdCallback callback;
    final String orderId;

    SaveClickListener(final OrderIdCallback callback, final String orderId) {
        this.callback = callback;
        this.orderId = orderId;
    }
    @Override
    public void onClick(View v) {
        String cardIdStr = callback.owner.cardNumberInput.input.getText().toString().trim();
        String cardPwdStr = callback.owner.passwordInput.input.getText().toString().trim();
        // Both fields must be non-empty after trimming; otherwise only a toast is shown and
        // nothing is sent.
        if(cardIdStr.length() > 0 && cardPwdStr.length() >0){
            // Hides the keyboard before the loading dialog so it does not cover the progress
            // indicator.
            RechargeView.setKeyboardVisible(callback.owner.context,callback.owner.mycardSaveButton, false);
            if(callback.owner.loadingDialog !=null) callback.owner.loadingDialog.show("正在儲值");
            callback.owner.requestMyCardPay(orderId,cardIdStr,cardPwdStr);
        }
        else Toast.makeText(callback.owner.context, "請將信息填寫完整", Toast.LENGTH_SHORT).show();
    }
}
