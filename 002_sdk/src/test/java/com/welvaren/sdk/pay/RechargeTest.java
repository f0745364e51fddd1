/*
 * Drives the recharge screens end to end under Robolectric, against a local test server whose
 * account and pay routes are installed once per class. Each test gets a fresh activity and
 * RechargeView. The server, its single user and the LoginManager session carry over between tests,
 * so logIn only runs when no session for that user is active. Tests click the view's buttons, type
 * into its fields and then poll with await. await pumps the main looper while background requests
 * finish. The tests then check shown text, toasts, dropdown state, started intents and the
 * requests the server recorded.
 */
package com.welvaren.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garrevex.ssjj.AuthorizeActivity;
import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.ui.LongClickButton;
import com.welvaren.sdk.base.ui.WebPayDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubs.server.AccountApi;
import stubs.server.PayApi;
import stubs.server.StandInServer;

/**
 * The recharge screens as a game script drives them: the user logs in through LoginManager, then
 * new RechargeView(activity) with its rootLayout shown, its show methods and the user's clicks,
 * against the stand-in account and payment routes.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    /**
     * Shared by all tests in the class: started once in startServer and stopped in stopServer.
     */
    static StandInServer server;
    static AccountApi accounts;
    static PayApi pay;
    /**
     * The one account the tests log in as. Its platMoney, set to 1250 in startServer, is the
     * balance the bean screen reads back.
     */
    static AccountApi.User user;
    AuthorizeActivity activity;
    RechargeView view;
    /**
     * The trade handed to every show method. Its callbackInfo is what the pay form sends as
     * callback_info.
     */
    WelvarenTradeInfo info;

    @BeforeClass
    public static void startServer() throws Exception {
        // Order matters: PayApi.install takes the AccountApi, so the account routes must exist
        // before the pay routes.
        server = StandInServer.start();
        accounts = AccountApi.install(server);
        pay = PayApi.install(server, accounts);
        user = accounts.addUser("payer", "secret1");
        user.platMoney = 1250;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openRecharge() throws Exception {
        // Points the SDK at the server's routes before anything makes a request, including the
        // login below.
        ApiConfig.baseUrl = accounts.baseUrl();
        activity = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        // LoginManager is a process-wide singleton whose session can outlive one test. The dialog
        // is driven again only when nobody is logged in or the current token belongs to another
        // account.
        if (!LoginManager.getInstance().isLoggedIn() || !user.accessToken.equals(LoginManager.getInstance().getCurrentAccount().accessToken)) {
            logIn();
        }
        view = new RechargeView(activity);
        // Attaching rootLayout is how a game script shows the view; the tests then act on this
        // live tree.
        activity.setContentView(view.rootLayout);
        info = new WelvarenTradeInfo();
        // 20 is under the bean form's minimum of 50, so showBeanRecharge starts the amount field
        // at 50.
        info.money = "20";
        info.callbackInfo = "role-7";
    }

    /** Types the user's name and password into the login dialog; waits for the pay config too. */
    void logIn() throws Exception {
        // One-slot array so the anonymous listener can hand the bundle back out; it stays null
        // until login completes.
        final Bundle[] result = new Bundle[1];
        LoginManager.getInstance().login(activity, new WelvarenDialogListener() {
            public void onComplete(Bundle bundle) {
                result[0] = bundle;
            }

            // Cancel and error callbacks do nothing. A failed login just leaves result[0] null,
            // and the await below then fails the test.
            public void onCancel() {
            }

            public void onError(DialogError error) {
            }

            public void onWelvarenException(WelvarenException e) {
            }
        });
        // Lets the login dialog finish showing before its fields are read.
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<TextView> shown = new ArrayList<TextView>();
        // Fields come back in layout order: name field, password field, then the submit button at
        // index 2. Reordering the dialog would break these indices.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), shown);
        shown.get(0).setText("payer");
        shown.get(1).setText("secret1");
        shown.get(2).performClick();
        await(() -> result[0] != null && AmountStore.currencies.size() > 0);
    }

    /** The shown text fields and buttons of a view tree, in order. */
    static void collect(View view, ArrayList<TextView> into) {
        // A hidden or GONE container is skipped together with everything below it, so only fields
        // the user can see are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Depth-first walk in child order, so list positions follow the order of the layout.
        if (view instanceof EditText || view instanceof Button) {
            into.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of idle plus a 50 ms sleep, 200 × 50 ms = 10 s. The sleep gives
        // network threads real time, while idle runs the callbacks they post to the main thread.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle and an assert, so a condition that never held fails the test here instead of
        // letting it go on with stale views.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    static String text(TextView v) {
        return v.getText().toString();
    }

    boolean shows(View v) {
        // Walks up the parents. A view counts as shown only while it hangs somewhere below
        // scrollContent, whatever its own visibility; scrollContent itself also counts.
        View parent = v;
        while (parent != null && parent != view.scrollContent) {
            parent = (View) parent.getParent();
        }
        return parent != null;
    }

    @Test
    public void menuButtonsOpenTheirScreensAndBackReturns() {
        // Back from the bean screen leads to the payment menu, where the back button is GONE. Each
        // later click opens one screen, and the next back returns to that menu.
        view.showBeanRecharge(info);
        view.backButton.performClick();
        assertTrue(shows(view.googleWalletButton));
        assertEquals(View.GONE, view.backButton.getVisibility());
        view.mycardButton.performClick();
        assertTrue(shows(view.pointCardButton));
        view.backButton.performClick();
        view.molPointCardButton.performClick();
        assertTrue(shows(view.molEWalletButton));
        view.molEWalletButton.performClick();
        assertTrue(shows(view.saveSimpleButton));
        view.backButton.performClick();
        view.payssionButton.performClick();
        assertTrue(shows(view.saveButtonFull));
        view.backButton.performClick();
        view.beanButton.performClick();
        assertTrue(shows(view.saveButton));
        view.backButton.performClick();
        assertTrue(shows(view.payssionButton));
    }

    @Test
    public void beanRechargeConvertsQuickAndTypedAmountsToGold() throws Exception {
        view.showBeanRecharge(info);
        // a trade under 50 starts from 50
        assertEquals("50", text(view.amountInput));
        // Amounts convert at ten gold per unit: 50 → 500, 1000 → 10000 and 123.5 → 1235. The
        // results arrive asynchronously, hence the awaits; 1250 is the user's platMoney.
        await(() -> "500".equals(text(view.goldResultView)) && "1250".equals(text(RechargeView.balanceView)));
        view.amount1000Button.performClick();
        assertEquals("1000", text(view.amountInput));
        await(() -> "10000".equals(text(view.goldResultView)));
        view.amountInput.setText("30");
        // Saving below 50 does not pay. It toasts, resets the field to 50 and recomputes the gold.
        view.saveButton.performClick();
        assertEquals("輸入金額不能小於50，已自動調整", ShadowToast.getTextOfLatestToast());
        assertEquals("50", text(view.amountInput));
        await(() -> "500".equals(text(view.goldResultView)) && "1250".equals(text(RechargeView.balanceView)));
        view.amountInput.setText("123.5");
        // The keyboard's Done action also triggers the conversion.
        view.amountInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> "1235".equals(text(view.goldResultView)));
    }

    @Test
    public void amountFieldsCutDecimalsAndCapAt100000() {
        view.showBeanRecharge(info);
        // The filter drops digits past the second decimal instead of rounding: 12.345 → 12.34.
        view.amountInput.setText("12.345");
        assertEquals("12.34", text(view.amountInput));
        // An amount over 100000 is cut back: typing 100001 leaves 10000.
        view.amountInput.setText("100001");
        assertEquals("10000", text(view.amountInput));
        // false selects the form with amountInputSimple, which keeps the same two-decimal rule:
        // 0.999 → 0.99.
        view.showRechargeForm(info, false);
        view.amountInputSimple.setText("0.999");
        assertEquals("0.99", text(view.amountInputSimple));
    }

    @Test
    public void usdFormSelectsPricesAndStepsNeverBelowThePrice() throws Exception {
        // The exchange result lands in the static defaultAmount, which the form starts from. The
        // test waits for it to read 1 before showing the form.
        RechargeView.requestCurrencyExchange("30", "TWD", "USD");
        await(() -> "1".equals(RechargeView.defaultAmount));
        view.showRechargeForm(info, false);
        assertEquals("1", text(view.amountInputSimple));
        // Gold is 100 per USD here: 1 → 100, and after choosing the 9.99 price, 9.99 → 999.
        await(() -> "100(元寶)".equals(text(view.goldAmountView)));
        view.price999Button.performClick();
        assertEquals("9.99", view.selectedPrice);
        await(() -> "999(元寶)".equals(text(view.goldAmountView)));
        // Created after showRechargeForm, because its fields look up the form's button row when
        // the object is built.
        Steps steps = new Steps();
        // Steps are 0.01 and never go below the selected price. Minus at 9.99 stays put, plus
        // gives 10.00 and minus returns to 9.99.
        steps.minus.performClick();
        assertEquals("9.99", text(view.amountInputSimple));
        steps.plus.performClick();
        assertEquals("10.00", text(view.amountInputSimple));
        steps.minus.performClick();
        assertEquals("9.99", text(view.amountInputSimple));
        view.amountInputSimple.setText("3");
        // A typed amount under the selected price is raised back to it on Done: 3 → 9.99.
        view.amountInputSimple.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("9.99", text(view.amountInputSimple));
        // held: one step at once, then one each 100 ms until let go
        hold(steps.plus, 350);
        // 350 ms of holding gives a step at 0 ms and repeats at 100, 200 and 300 ms. That is four
        // steps: 9.99 + 0.04 = 10.03.
        assertEquals("10.03", text(view.amountInputSimple));
        // A one-second hold would take about ten steps down, but it stops at the 9.99 floor.
        hold(steps.minus, 1000);
        assertEquals("9.99", text(view.amountInputSimple));
    }

    /** The - and + buttons of the USD form, beside its amount field. */
    class Steps {
        /**
         * The casts and child indices 1 and 3 depend on the row's layout. A change there throws
         * ClassCastException or picks the wrong button.
         */
        final ViewGroup row = (ViewGroup) view.amountInputSimple.getParent();
        final LongClickButton minus = (LongClickButton) row.getChildAt(1);
        final LongClickButton plus = (LongClickButton) row.getChildAt(3);
    }

    static void hold(View button, long ms) {
        // Kept as the gesture's down time, so the ACTION_UP below pairs with this press.
        long down = SystemClock.uptimeMillis();
        // The LongClickButton must report the long click as handled; that starts its repeating
        // steps.
        assertTrue(button.performLongClick());
        // Advances the paused main looper's clock by ms, running each repeat step that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // Release event with the press's down time, at x 0, y 0 and meta state 0; it ends the
        // repeats.
        button.onTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        // A further 500 ms with the button up must add no steps, or the callers' expected amounts
        // would not match.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void payssionFormPaysWithTheChosenMethodAndOpensThePayUrl() throws Exception {
        // true selects the full pay form, whose method selector starts with its first entry
        // chosen.
        view.showRechargeForm(info, true);
        assertEquals("支付寶", text(view.currencySelector.input));
        view.currencySelector.arrow.performClick();
        assertTrue(view.isDropdownShowing());
        // Choosing position 1 closes the dropdown and stores that method's id, mycard, in the
        // input's tag. That tag value is what reaches pm_id below.
        view.dropdownList.performItemClick(null, 1, 1);
        assertFalse(view.isDropdownShowing());
        assertEquals("mycard", view.currencySelector.input.getTag());
        view.amountInputSimple.setText("4.5");
        view.saveButtonFull.performClick();
        // Paying is asynchronous: the pay request goes out first, and the WebPayDialog opens with
        // its answer.
        await(() -> ShadowDialog.getLatestDialog() instanceof WebPayDialog);
        // The first recorded pay request carries the chosen method, the typed amount and
        // info.callbackInfo.
        StandInServer.Request sent = server.requests("/sdk/pay/center/pay").get(0);
        assertEquals("mycard", sent.param("pm_id"));
        assertEquals("4.5", sent.param("get_money"));
        assertEquals("role-7", sent.param("callback_info"));
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        // The dialog's content holds the WebView as its first child. It must have loaded exactly
        // PaymentRequester.payUrl, an order page on the same server whose order id starts with PS.
        WebView page = (WebView) content.getChildAt(0);
        assertEquals(PaymentRequester.payUrl, shadowOf(page).getLastLoadedUrl());
        assertTrue(PaymentRequester.payUrl.startsWith(accounts.baseUrl() + "pay/center/page?order_id=PS"));
    }

    @Test
    public void cardTopUpIsUnpaidUnlessTheCardIsMarkedPaid() throws Exception {
        view.showBeanRecharge(info);
        view.backButton.performClick();
        view.mycardButton.performClick();
        view.pointCardButton.performClick();
        // The card form appears later, so mycardSaveButton stays null until it is built; the await
        // checks both null and attachment.
        await(() -> view.mycardSaveButton != null && shows(view.mycardSaveButton));
        view.mycardSaveButton.performClick();
        // With empty card fields the save only toasts, and no request reaches the card route.
        assertEquals("請將信息填寫完整", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests("/sdk/pay/mycard/ingame_pay/").isEmpty());
        view.cardNumberInput.input.setText("CARD-1");
        view.passwordInput.input.setText("pw");
        view.mycardSaveButton.performClick();
        // After the POST the form is taken off scrollContent and a result panel takes its place.
        await(() -> server.requests("/sdk/pay/mycard/ingame_pay/").size() == 1 && !shows(view.mycardSaveButton));
        // the card id and password go in a POST body, not the URL
        assertEquals("POST", server.requests("/sdk/pay/mycard/ingame_pay/").get(0).method);
        String orderId = server.requests("/sdk/pay/mycard/ingame_pay/").get(0).param("order_id");
        // An unpaid card gives a failure panel with the order id the server received. The card
        // number stays in its field for a retry.
        assertTrue(panelSays("儲值失敗") && panelSays("訂單號：" + orderId));
        assertEquals("CARD-1", text(view.cardNumberInput.input));

        // From here the server treats CARD-1 as paid. Reopening the form and saving with the kept
        // card number gives success, after which both fields are cleared.
        pay.markPaid("CARD-1");
        view.backButton.performClick();
        view.mycardButton.performClick();
        view.pointCardButton.performClick();
        await(() -> shows(view.mycardSaveButton));
        view.mycardSaveButton.performClick();
        await(() -> panelSays("儲值成功"));
        assertEquals("", text(view.cardNumberInput.input));
        assertEquals("", text(view.passwordInput.input));
    }

    boolean panelSays(String words) {
        ArrayList<View> found = new ArrayList<View>();
        // findViewsWithText collects every view under scrollContent whose text contains words,
        // ignoring case.
        view.scrollContent.findViewsWithText(found, words, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void onlinePointsLoadAmountsThenTheirPayTypes() throws Exception {
        view.showBeanRecharge(info);
        view.backButton.performClick();
        view.mycardButton.performClick();
        view.onlinePointButton.performClick();
        // The online-point form loads its amounts first and its pay types afterwards. The currency
        // selector's text appears once both have arrived, with 150點 as the first amount and three
        // types.
        await(() -> "點數卡".equals(text(view.currencySelector.input)));
        assertEquals("150點", text(view.amountSelector.input));
        assertEquals(3, view.currencyList.size());
        // Each selector's arrow puts its own adapter into the shared dropdownList; that is how the
        // test tells which list is open.
        view.amountSelector.arrow.performClick();
        assertSame(view.amountAdapter, view.dropdownList.getAdapter());
        // Picking amount position 2 stores MC1000 in the tag and reloads the pay types for that
        // amount, two here.
        view.dropdownList.performItemClick(null, 2, 2);
        assertFalse(view.isDropdownShowing());
        assertEquals("MC1000", view.amountSelector.input.getTag());
        await(() -> view.currencyList.size() == 2);
        view.currencySelector.arrow.performClick();
        assertSame(view.currencyAdapter, view.dropdownList.getAdapter());
        // A second click on the same arrow closes the dropdown instead of reopening it.
        view.currencySelector.arrow.performClick();
        assertFalse(view.isDropdownShowing());
    }

    @Test
    public void planet3OpensTheSmsComposerAndAFailedReplyShowsItsCode() throws Exception {
        view.showBeanRecharge(info);
        view.backButton.performClick();
        // This button starts an SMS compose intent rather than a web payment; the await waits
        // until that intent has been started.
        view.planet3Button.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:55123", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("P3 P3"));
        // With an empty callbackInfo, calling the requester directly gets a reply whose code is
        // toasted as code=-1. String.valueOf keeps a null toast text from throwing.
        info.callbackInfo = "";
        SmsPaymentRequester.getInstance().requestSms(activity, info);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("code=-1"));
    }
}
