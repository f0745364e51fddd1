/*
 * Preference keys written by Push.regPushs and read by Model.updateFromSharedData.
 */
package com.garrevex.ssjj.push;

public class SharedDataKey {
    public static String LAST_LOGIN_TIME = "LAST_LOGIN_TIME";
    public static String PRESISTENT_DATA_PATH = "PRESISTENT_DATA_PATH";
    public static String CFG_DIR_RELATIVE_PATH = "CFG_DIR_RELATIVE_PATH";
}
