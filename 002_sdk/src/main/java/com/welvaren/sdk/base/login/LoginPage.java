/*
 * One reusable view whose visible rows, title and button texts are chosen by mode and normalLogin
 * in update(); setMode and setNormalLogin both rerender immediately. Clicks from the buttons,
 * links, username arrow and saved-account rows all go through one PageButtonListener to onClick,
 * which turns them into PageListener calls. The quick page is MODE_LOGIN with normalLogin false,
 * showing only a title and two buttons. The saved-account list under the username row is collapsed
 * by every update, reset and account pick.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvaren.sdk.LocaleStrings;
import com.welvaren.sdk.base.data.Account;
import com.welvaren.sdk.base.ui.UiHelper;

import java.util.ArrayList;

/**
 * The form behind every page of the login dialog; its layout follows the mode: login (with the
 * saved accounts, or the quick page before it), name register, guest bind, e-mail sent, and the
 * find-password form.
 */
class LoginPage extends PageView {

    static final int MODE_LOGIN = 1;
    static final int MODE_GUEST = 2;
    static final int MODE_NAME_REG = 3;
    static final int MODE_EMAIL = 4;
    static final int MODE_FIND_PASSWORD = 5;

    /**
     * Indexed by mode, so index 0 is filler and the order must follow the MODE_ constants 1 to 5;
     * MODE_EMAIL and MODE_FIND_PASSWORD share one title.
     */
    private static final String[] TITLES = {"", "帳號登入", "綁定帳號", "帳號註冊", "找回密碼", "找回密碼"};
    /**
     * Also indexed by mode; the MODE_EMAIL entry labels a button that returns to login rather than
     * submitting.
     */
    private static final String[] SUBMITS = {"", "登入", "綁定已有帳號", "註冊", "返回登入", "發送"};
    /** 提交按钮发出的请求类型 */
    private static final int[] SUBMIT_TYPES = {0, 1, 7, 4, 0, 0};

    final Context context;
    PageListener pageListener;
    int mode = MODE_LOGIN;
    boolean normalLogin = true;

    TextView titleText;
    InputRow usernameRow;
    LinearLayout accountsLayout;
    PasswordInputRow passwordRow;
    InputRow emailRow;
    TextView hintText;
    Button submitButton;
    Button otherButton;
    TextView registerText;
    TextView backText;
    private final PageButtonListener clicks = new PageButtonListener(this);

    LoginPage(Context context) {
        this.context = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = UiHelper.dp(20);
        // The top padding adds LoginConfig.topInset to 14 dp and is read once at construction; for
        // example, an inset of 30 gives 44 dp.
        layout.setPadding(padding, UiHelper.dp(LoginConfig.topInset + 14), padding, padding);

        titleText = new TextView(context);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(0xFF333333);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiHelper.dp(20));
        layout.addView(titleText);

        usernameRow = new InputRow(context);
        usernameRow.input.setHint(LocaleStrings.get("請輸入帳號"));
        // The arrow is the only part of the row wired to clicks; tapping it toggles the
        // saved-account list.
        usernameRow.arrow.setOnClickListener(clicks);
        add(layout, usernameRow.container, 12);
        // Placed directly under the username row so the list drops down from it; it stays hidden
        // until showAccounts runs.
        accountsLayout = new LinearLayout(context);
        accountsLayout.setOrientation(LinearLayout.VERTICAL);
        accountsLayout.setBackgroundColor(0xFFF2F2F2);
        layout.addView(accountsLayout);
        passwordRow = new PasswordInputRow(context);
        passwordRow.input.setHint(LocaleStrings.get("請輸入密碼(6-32位)"));
        add(layout, passwordRow.container, 10);
        emailRow = new InputRow(context);
        emailRow.input.setHint(LocaleStrings.get("請輸入帳號綁定的email"));
        emailRow.arrow.setVisibility(View.GONE);
        add(layout, emailRow.container, 10);
        hintText = new TextView(context);
        hintText.setTextColor(0xFF333333);
        add(layout, hintText, 12);

        submitButton = button(layout, 0xFFFF7800);
        otherButton = button(layout, 0xFF3B579D);

        LinearLayout links = new LinearLayout(context);
        backText = link(links, LocaleStrings.get("返回"));
        registerText = link(links, LocaleStrings.get("註冊帳號"));
        registerText.setGravity(Gravity.RIGHT);
        add(layout, links, 10);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        scrollView.setBackgroundColor(Color.WHITE);
        scrollView.addView(layout);
        view = scrollView;
        // Runs once so the initial normal MODE_LOGIN layout is applied before the page is first
        // shown.
        update();
    }

    void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    void setMode(int mode) {
        this.mode = mode;
        update();
    }

    /**
     * false: 快速页面, 只有注册和登录两个按钮
     */
    void setNormalLogin(boolean normalLogin) {
        this.normalLogin = normalLogin;
        update();
    }

    /**
     * 清空密码, 填入上次登录的用户名
     */
    void reset() {
        usernameRow.input.setText(new UsernameCache(context).get());
        passwordRow.input.setText("");
        onRestore();
    }

    /**
     * 收起已保存账号列表
     */
    void onRestore() {
        accountsLayout.setVisibility(View.GONE);
        usernameRow.arrow.setImageDrawable(usernameRow.arrowDown);
    }

    void showAccounts(ArrayList accounts) {
        // Rows are rebuilt from scratch on each call; a null list leaves the panel empty but still
        // opens it.
        accountsLayout.removeAllViews();
        if (accounts != null) {
            for (Object account : accounts) {
                LinearLayout row = new LinearLayout(context);
                TextView name = link(row, ((Account) account).username);
                // The name cell is tagged with the Account and the remove cell with the username
                // String; onClick tells the two apart by tag type, so elements must be Account
                // objects.
                name.setTag(account);
                TextView remove = link(row, "×");
                remove.setGravity(Gravity.RIGHT);
                remove.setTag(((Account) account).username);
                accountsLayout.addView(row);
            }
        }
        accountsLayout.setVisibility(View.VISIBLE);
        usernameRow.arrow.setImageDrawable(usernameRow.arrowUp);
    }

    @Override
    void onClick(View v) {
        boolean quick = mode == MODE_LOGIN && !normalLogin;
        if (v == submitButton) {
            // On the quick page the submit button opens name registration instead of sending
            // anything.
            if (quick) {
                pageListener.onShowPage(MODE_NAME_REG);
            } else if (mode == MODE_EMAIL) {
                pageListener.onShowPage(MODE_LOGIN);
            } else if (mode == MODE_FIND_PASSWORD) {
                pageListener.onFindPassword(this);
            } else {
                // The remaining modes are MODE_LOGIN, MODE_GUEST and MODE_NAME_REG; for example,
                // MODE_GUEST sends type 7 and MODE_NAME_REG sends type 4 from SUBMIT_TYPES.
                pageListener.onSubmit(this, SUBMIT_TYPES[mode]);
            }
        } else if (v == otherButton) {
            if (quick) {
                // On the quick page the second button switches to the full login form locally,
                // without calling the listener.
                setNormalLogin(true);
            } else {
                // Outside the quick page the second button is visible only in MODE_GUEST, where it
                // submits type 8.
                pageListener.onSubmit(this, 8);
            }
        } else if (v == registerText) {
            pageListener.onShowPage(MODE_NAME_REG);
        } else if (v == backText) {
            pageListener.onBack();
        } else if (v == usernameRow.arrow) {
            // Toggle: an open list collapses locally, while a closed one asks the listener to load
            // and show the accounts.
            if (accountsLayout.getVisibility() == View.VISIBLE) {
                onRestore();
            } else {
                pageListener.onOpenAccounts(this);
            }
        } else if (v.getTag() instanceof Account) {
            usernameRow.input.setText(((Account) v.getTag()).username);
            // Collapses before notifying, so the list is closed even when the listener starts no
            // login.
            onRestore();
            pageListener.onAccountPicked((Account) v.getTag());
        } else if (v.getTag() instanceof String) {
            pageListener.onAccountRemoved(this, (String) v.getTag());
        }
    }

    private void update() {
        boolean quick = mode == MODE_LOGIN && !normalLogin;
        // form is true for every mode except MODE_EMAIL and the quick page, and it gates the
        // username and password rows.
        boolean form = !quick && mode != MODE_EMAIL;
        titleText.setText(LocaleStrings.get(quick ? "歡迎" : TITLES[mode]));
        usernameRow.container.setVisibility(form ? View.VISIBLE : View.GONE);
        usernameRow.arrow.setVisibility(mode == MODE_LOGIN ? View.VISIBLE : View.GONE);
        // The password row shows for login, guest and name register, but not for find-password,
        // which uses the e-mail row instead.
        passwordRow.container.setVisibility(form && mode != MODE_FIND_PASSWORD ? View.VISIBLE : View.GONE);
        emailRow.container.setVisibility(mode == MODE_FIND_PASSWORD ? View.VISIBLE : View.GONE);
        hintText.setVisibility(mode == MODE_EMAIL ? View.VISIBLE : View.GONE);
        // For example, MODE_GUEST takes the SUBMITS entry at index 2 and also shows otherButton
        // with the register-and-bind label.
        submitButton.setText(LocaleStrings.get(quick ? "帳號註冊" : SUBMITS[mode]));
        otherButton.setText(LocaleStrings.get(quick ? "帳號登入" : "註冊並綁定"));
        otherButton.setVisibility(quick || mode == MODE_GUEST ? View.VISIBLE : View.GONE);
        registerText.setVisibility(mode == MODE_LOGIN && normalLogin ? View.VISIBLE : View.GONE);
        // Every mode except MODE_LOGIN offers the back link, which goes through onBack.
        backText.setVisibility(mode == MODE_LOGIN ? View.GONE : View.VISIBLE);
        onRestore();
    }

    private static void add(LinearLayout layout, View child, int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = UiHelper.dp(topMargin);
        // Keeps a fixed height the child already set, such as an InputRow's 44 dp, while forcing
        // full width and the given top margin.
        if (child.getLayoutParams() != null) {
            params.height = child.getLayoutParams().height;
        }
        layout.addView(child, params);
    }

    private Button button(LinearLayout layout, int color) {
        Button button = new Button(context);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        button.setOnClickListener(clicks);
        add(layout, button, 12);
        return button;
    }

    private TextView link(LinearLayout layout, String text) {
        TextView link = new TextView(context);
        // Zero width with weight 1 splits a row evenly among its links, for example the name and ×
        // cells of an account row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, UiHelper.dp(36));
        params.weight = 1;
        link.setLayoutParams(params);
        link.setGravity(Gravity.CENTER_VERTICAL);
        link.setTextColor(0xFF3B579D);
        link.setText(text);
        link.setOnClickListener(clicks);
        layout.addView(link);
        return link;
    }
}
