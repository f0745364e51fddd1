package com.welvaren.sdk.pay;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay config the server returns after login (pay/util/config), filled by PayListCallback:
 * the payssion methods, the price list and the in-app product name.
 */
public class AmountStore {

    /**
     * Holds CurrencyItem objects. CurrencyItemClickListener reads them by position, so their order
     * must match the Payssion dropdown. These are statics shared by every screen.
     */
    public static List currencies = new ArrayList();
    public static List<String> prices = new ArrayList<String>();
    public static String productName = "";
}
