package com.welvaren.sdk.base.pay;

/**
 * 支付方式: id (pm_id) and the name shown for it.
 */
public class CurrencyItem {

    /**
     * Both fields start as "", so an unset item gives empty text rather than null.
     */
    private String id = "";
    private String name = "";

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return id;
    }

    public String getLabel() {
        return name;
    }
}
