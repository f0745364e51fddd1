package com.welvaren.sdk.base.pay;

/**
 * One entry of the amount dropdown: the value sent to the server (the product id) and the text
 * shown.
 */
public class AmountItem {
    final String value;
    final String label;

    /**
     * Both fields are fixed here and are not checked for null.
     */
    public AmountItem(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
