/*
 * Builds a full-size overlay with two centred text lines: the account being logged in and, below
 * it, the switch prompt. setContent fills both lines and clear empties them. The page attaches no
 * click listener itself, so taps are handled by whoever owns its view.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.LocaleStrings;
import com.welvaren.sdk.base.ui.UiHelper;

/**
 * 自动登录时的提示: 正在以哪个账号登录, 点击可切换账号
 */
class HintPage extends PageView {

    private final TextView accountText;
    private final TextView switchText;

    HintPage(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(0xEE333333);
        accountText = new TextView(context);
        accountText.setTextColor(Color.WHITE);
        accountText.setGravity(Gravity.CENTER);
        accountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(18));
        layout.addView(accountText);
        switchText = new TextView(context);
        switchText.setTextColor(0xFFFF7800);
        // The top padding separates the switch prompt from the account text above it.
        switchText.setPadding(0, UiHelper.dp(12), 0, 0);
        layout.addView(switchText);
        view = layout;
    }

    void setContent(String accountTypeName, String username) {
        // For example, a type name "Guest" and user "abc" give "Guest abc" on the first line and
        // the localized logging-in text on the second.
        accountText.setText(accountTypeName + " " + username + "\n" + LocaleStrings.get("登入中..."));
        switchText.setText(LocaleStrings.get("點擊切換帳號"));
    }

    void clear() {
        // Empties both lines without hiding the view; visibility is left to the caller.
        accountText.setText("");
        switchText.setText("");
    }
}
