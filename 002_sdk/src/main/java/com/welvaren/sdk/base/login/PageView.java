package com.welvaren.sdk.base.login;

import android.view.View;

/**
 * One page of the login dialog, linked to the page it was opened from for "back".
 */
abstract class PageView {

    /**
     * Set by each subclass constructor; getView returns null until then.
     */
    View view;
    private PageView previous;

    View getView() {
        return view;
    }

    void setPrevious(PageView page) {
        previous = page;
    }

    PageView getPrevious() {
        return previous;
    }

    /**
     * 页面上的按钮被点击
     */
    void onClick(View v) {
    }
}
