/*
 * Holds the fields of one purchase order as public values. The constructor gives most string
 * fields a default: "0" for money, serverId and productDescription, "123" for cpOrderId and ""
 * elsewhere. isShowMC stays false.
 */
package com.welvaren.net;

public class WelvarenTradeInfo {
    public boolean isShowMC;
    public String money;
    public String productDescription;
    public String productName;
    public String cpOrderId;
    public String serverId;
    public String callbackInfo;
    public String card_id;
    public String card_pwd;
    public String roleLevel;
    public String roleId;
    public String GWPublicKey;
    public String sku;

    public WelvarenTradeInfo() {
        money = "0";
        cpOrderId = "123";
        serverId = "0";
        callbackInfo = "";
        card_id = "";
        card_pwd = "";
        roleLevel="";
        roleId="";
        productName="";
        productDescription="0";
        GWPublicKey="";
        sku="";
    }
}
