/*
 * Builds one 44 dp horizontal input row on a rounded white background with a border: a leading
 * icon, an EditText that takes the remaining width, and a trailing arrow. The arrow starts with
 * arrowDown. Callers swap between arrowUp and arrowDown and attach click handling themselves, as
 * LoginPage does for its saved-account list. Fields are public so pages can set hints, listeners
 * and visibility directly.
 */
package com.welvaren.sdk.base.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welvaren.sdk.base.ui.UiHelper;

/**
 * 输入框一行: 图标, 输入框, 下拉箭头(列表收起时arrowDown, 展开时arrowUp)
 */
public class InputRow {

    public LinearLayout container;
    public View iconView;
    public EditText input;
    public ImageView arrow;
    public Drawable arrowUp;
    public Drawable arrowDown;

    public InputRow(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiHelper.dp(44)));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(UiHelper.dp(3));
        // The border colour is read from LoginConfig.strokeColor once at construction, so later
        // changes to it affect only rows built afterwards.
        background.setStroke(UiHelper.dp(1), LoginConfig.strokeColor);
        container.setBackgroundDrawable(background);

        iconView = icon(context, "login_icon_user.png");
        container.addView(iconView);

        input = new EditText(context);
        // Zero width with weight 1 lets the input fill all the space between the icon and the
        // arrow.
        LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        inputParams.weight = 1;
        input.setLayoutParams(inputParams);
        // Removing the EditText's own background leaves only the row's border visible.
        input.setBackgroundDrawable(null);
        input.setSingleLine(true);
        input.setTextColor(Color.BLACK);
        container.addView(input);

        arrowUp = UiHelper.loadDrawable("login_arrow_up.png");
        arrowDown = UiHelper.loadDrawable("login_arrow_down.png");
        // A null asset name gives an empty ImageView; its image is set just below.
        arrow = icon(context, null);
        arrow.setImageDrawable(arrowDown);
        container.addView(arrow);
    }

    static ImageView icon(Context context, String assetName) {
        ImageView view = new ImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiHelper.dp(24), UiHelper.dp(24));
        params.leftMargin = UiHelper.dp(8);
        params.rightMargin = UiHelper.dp(8);
        view.setLayoutParams(params);
        if (assetName != null) {
            view.setImageDrawable(UiHelper.loadDrawable(assetName));
        }
        return view;
    }
}
