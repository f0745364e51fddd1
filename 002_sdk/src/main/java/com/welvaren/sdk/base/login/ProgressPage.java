/*
 * Page holding only an indeterminate progress spinner, sized to its content and centred by
 * FrameLayout params, so it expects a FrameLayout parent.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 请求中的进度圈, 显示在遮罩层上
 */
class ProgressPage extends PageView {

    ProgressPage(Context context) {
        ProgressBar progressBar = new ProgressBar(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        progressBar.setLayoutParams(params);
        view = progressBar;
    }
}
