package com.welvaren.sdk.base.login;

/**
 * 等待中的页面 (the dialog keeps a slot for it; no page opens one)
 */
class PendingPage extends PageView {
}
