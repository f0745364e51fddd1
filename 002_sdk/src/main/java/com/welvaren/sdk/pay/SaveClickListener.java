package com.welvaren.sdk.pay;

import android.view.View;
import android.widget.Toast;

/**
 * Click handler for the card save button; reads the card number and password fields of the panel's
 * owner view and submits them.
 */
class SaveClickListener implements View.OnClickListener{
    final OrderIdCallback panel;
    final String payType;

    SaveClickListener(final OrderIdCallback panel, final String payType) {
        this.panel = panel;
        this.payType = payType;
    }
    @Override
    public void onClick(View v) {
        String cardIdStr = panel.owner.cardNumberInput.input.getText().toString().trim();
        String cardPawStr = panel.owner.passwordInput.input.getText().toString().trim();
        // Both fields must be non-empty after trimming; otherwise only a toast is shown and
        // nothing is sent.
        if(cardIdStr.length() > 0 && cardPawStr.length() >0){
            // Hides the keyboard before the loading dialog so it does not cover the progress
            // indicator.
            RechargeView.setKeyboardVisible(panel.owner.context,panel.owner.mycardSaveButton, false);
            if(panel.owner.loadingDialog !=null) panel.owner.loadingDialog.show("正在儲值");
            panel.owner.requestMyCardPay(payType,cardIdStr,cardPawStr);
        }
        else Toast.makeText(panel.owner.context, "請將信息填寫完整", Toast.LENGTH_SHORT).show();
    }
}
