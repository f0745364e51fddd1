package com.welvaren.sdk.base.login;

import android.view.View;

/**
 * Hands the clicks on a page's buttons to the page.
 */
final class PageButtonListener implements View.OnClickListener {

    final PageView page;

    PageButtonListener(PageView page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.onClick(v);
    }
}
