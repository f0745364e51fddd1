/*
 * Builds a full-size vertical layout with one name line and three stacked buttons, and routes
 * their clicks to a BindPageListener. Callers must set displayName before setMode, because setMode
 * reads it to compose the name line. setMode also shows the bind button only in guest mode. Clicks
 * from the three buttons pass through one PageButtonListener back to onClick.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvaren.sdk.LocaleStrings;
import com.welvaren.sdk.base.ui.UiHelper;

/**
 * 自动登录成功后的账号页面: 进入游戏, 切换账号, 游客账号可绑定
 */
class BindPage extends PageView {

    /**
     * Read only by setMode, so a new value shows up only after the next setMode call.
     */
    String displayName = "";
    BindPageListener pageListener;
    private final TextView nameText;
    final Button continueButton;
    final Button switchButton;
    final Button bindButton;

    BindPage(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(Color.WHITE);
        nameText = new TextView(context);
        nameText.setTextColor(0xFF333333);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(18));
        layout.addView(nameText);
        PageButtonListener clicks = new PageButtonListener(this);
        // Buttons are added in this order, so they appear top to bottom as continue, switch, bind.
        continueButton = button(context, layout, clicks, "進入遊戲", 0xFFFF7800);
        switchButton = button(context, layout, clicks, "切換帳號", 0xFF3B579D);
        bindButton = button(context, layout, clicks, "綁定帳號", 0xFF2E9E4F);
        view = layout;
    }

    void setPageListener(BindPageListener listener) {
        pageListener = listener;
    }

    void setMode(int mode) {
        boolean guest = mode == LoginPage.MODE_GUEST;
        nameText.setText(LocaleStrings.get(guest ? "遊客帳號" : "帳號") + ": " + displayName);
        bindButton.setVisibility(guest ? View.VISIBLE : View.GONE);
    }

    @Override
    void onClick(View v) {
        if (v == continueButton) {
            pageListener.onContinue();
        } else if (v == switchButton) {
            pageListener.onSwitchAccount();
        } else {
            pageListener.onBind();
        }
    }

    private static Button button(Context context, LinearLayout layout, PageButtonListener clicks, String text, int color) {
        Button button = new Button(context);
        // Each button gets a fixed 200 dp width and a 12 dp gap above it, with sizes going through
        // UiHelper.dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiHelper.dp(200), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = UiHelper.dp(12);
        button.setLayoutParams(params);
        button.setText(LocaleStrings.get(text));
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        button.setOnClickListener(clicks);
        layout.addView(button);
        return button;
    }
}
