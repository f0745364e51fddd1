package com.welvaren.sdk.pay;

/**
 * Reply to the in-game order request, in the form of the other pay/mycard replies: "content" is
 * the new order id. The card form is shown and its Recharge button pays that order.
 */
class OrderIdCallback extends AmountCallback {

    OrderIdCallback(final RechargeView owner) {
        super(owner);
    }

    @Override
    void show(String content) {
        // An empty order id leaves the form hidden and shows no message.
        if (!"".equals(content)) {
            owner.showMyCardForm();
            // A new listener is set on each reply, so Recharge pays only the latest order.
            owner.mycardSaveButton.setOnClickListener(new SaveClickListener(this, content));
        }
    }
}
