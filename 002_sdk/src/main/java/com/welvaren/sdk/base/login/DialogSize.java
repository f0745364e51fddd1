/*
 * Fixed login dialog dimensions in dp, with one width and height pair per orientation.
 */
package com.welvaren.sdk.base.login;

/**
 * 登录框的大小(dp), 横屏和竖屏
 */
class DialogSize {

    static final int LANDSCAPE_WIDTH = 400;
    static final int LANDSCAPE_HEIGHT = 300;
    static final int PORTRAIT_WIDTH = 320;
    static final int PORTRAIT_HEIGHT = 400;
}
