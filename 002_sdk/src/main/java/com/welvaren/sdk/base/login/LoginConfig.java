package com.welvaren.sdk.base.login;

/**
 * Layout values the login pages share with the pay screens.
 */
public class LoginConfig {

    /** 页面内容距顶部的高度(dp) */
    public static int topInset = 0;
    /** 输入框边框颜色 */
    public static int strokeColor = 0xffc8c8c8;
}
