/*
 * Builds a password row from a generic InputRow: it takes over that row's container, icon and
 * input field, removes the row's arrow from the container, shows the password icon asset and makes
 * the input hide the typed text as a password.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvaren.sdk.base.ui.UiHelper;

/**
 * 密码输入框一行: 图标, 不显示明文的输入框
 */
public class PasswordInputRow {

    public LinearLayout container;
    public View iconView;
    public EditText input;

    public PasswordInputRow(Context context) {
        InputRow row = new InputRow(context);
        container = row.container;
        container.removeView(row.arrow);
        iconView = row.iconView;
        ((ImageView) iconView).setImageDrawable(UiHelper.loadDrawable("login_icon_pwd.png"));
        input = row.input;
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
