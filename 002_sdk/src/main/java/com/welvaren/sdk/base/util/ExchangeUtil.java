package com.welvaren.sdk.base.util;

import java.math.BigDecimal;

/**
 * Amount arithmetic on decimal strings, exact to the cent: add("5", "0.01") gives 5.01, not
 * 5.0099999.
 */
public class ExchangeUtil {

    public static BigDecimal add(String a, String b) {
        // Text that is not a number throws NumberFormatException, and null throws too.
        return new BigDecimal(a).add(new BigDecimal(b));
    }

    public static BigDecimal subtract(String a, String b) {
        return new BigDecimal(a).subtract(new BigDecimal(b));
    }

    /**
     * What is left of the balance after the cost is paid. Text that is not a number throws.
     */
    public static BigDecimal convert(String balance, String cost) {
        // The result keeps the larger scale; for example, convert("10.00", "2.5") gives 7.50.
        return subtract(balance, cost);
    }
}
