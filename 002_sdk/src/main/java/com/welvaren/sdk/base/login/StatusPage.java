/*
 * Overlay page showing one status message in a full-size TextView with white text on a translucent
 * black background, placed at the bottom centre with 60 dp of padding underneath; setMessage
 * changes the text and clear empties it.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvaren.sdk.base.ui.UiHelper;

/**
 * 请求中的状态信息, 显示在遮罩层上
 */
class StatusPage extends PageView {

    private final TextView messageText;

    StatusPage(Context context) {
        messageText = new TextView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        messageText.setLayoutParams(params);
        messageText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        messageText.setPadding(0, 0, 0, UiHelper.dp(60));
        // Alpha 0xAA is about two thirds opaque, so the page behind stays faintly visible.
        messageText.setBackgroundColor(0xAA000000);
        messageText.setTextColor(Color.WHITE);
        view = messageText;
    }

    void setMessage(String message) {
        messageText.setText(message);
    }

    void clear() {
        messageText.setText("");
    }
}
