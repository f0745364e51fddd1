/*
 * Holds static app-wide settings: the log tag, app identifiers and keys, share-mode codes, and SDK
 * fields that other code can assign at run time.
 */
package com.garrevex.ssjj.config;

import com.garrevex.ssjj.AuthorizeActivity;

public class Config {
    public static final String TAG = "Unity";

    // 微信 AppID
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    // 腾讯 QQ AppID 和 包名
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_PACKAGE_NAME = "com.tencent.mobileqq";

    // 微信分享文本字符
    public static final int WEIXIN_SHARE_WAY_TEXT = 1;
    // 微信分享图片
    public static final int WEIXIN_SHARE_WAY_PIC = 2;
    // 微信分享多媒体
    public static final int WEIXIN_SHARE_WAY_WEBPAGE = 3;

    // 统计接入key，从统计分析平台获取
    public static final String STAT_APP_KEY = "YOUR_STAT_APP_KEY";

    /****************************************
     * SDK配置
     *****************************************/
    public static boolean enableInput = false; // 是否能在游戏输入文字
    /**
     * CLIENT_ID, CLIENT_KEY and the public key are not final, so they can be replaced at run time.
     */
    public static String CLIENT_ID = "YOUR_CLIENT_ID";
    public static String CLIENT_KEY = "YOUR_CLIENT_KEY";
    public static String GOOGLE_EPUBLICKEY = "YOUR_GOOGLE_PUBLIC_KEY";
    /**
     * Shared reference to the running AuthorizeActivity; it stays null until some code assigns it.
     */
    public static AuthorizeActivity context = null;
}
