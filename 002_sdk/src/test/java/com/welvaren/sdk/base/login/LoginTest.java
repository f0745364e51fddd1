/*
 * Drives LoginManager's login dialog end to end under Robolectric, against a local HTTP server
 * started once for the class, with AccountApi holding its users, tokens and sent mails. Before
 * each test a new activity is built, the singleton manager's dialog, account, busy and animation
 * state is reset, and a new user is added, so each test starts from the plain login form with an
 * account of its own. Helpers pump the main looper until a condition holds, read the manager's
 * private fields by reflection, fill and submit the form, press BACK, and search the "sdk_event"
 * log. Assertions then check the bundle handed to the listener, the requests the server saw and
 * the saved account slots.
 */
package com.welvaren.sdk.base.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;

import com.garrevex.ssjj.AuthorizeActivity;
import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.base.data.Account;
import com.welvaren.sdk.pay.AmountStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.AccountApi;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Shared by every test, and its request list grows across them, so tests compare counts taken
     * before and after a step instead of absolute counts.
     */
    static StandInServer server;
    static AccountApi api;
    /**
     * Static so names stay unique for the whole class: the first test gets "player1", the next
     * "player2", and accountsAndLogout takes one more for its second user.
     */
    static int users = 0;

    AuthorizeActivity activity;
    LoginManager manager;
    Listener listener = new Listener();
    String name;

    /**
     * Plays the game's callback: keeps the last bundle from onComplete and counts cancels, while
     * errors are dropped, so a failed login shows only as a bundle that stays null.
     */
    static class Listener implements WelvarenDialogListener {
        Bundle bundle;
        int cancels;

        public void onComplete(Bundle bundle) {
            this.bundle = bundle;
        }

        public void onCancel() {
            cancels++;
        }

        public void onError(DialogError error) {
        }

        public void onWelvarenException(WelvarenException e) {
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        api = AccountApi.install(server);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void start() {
        // Set in each test before the activity is built, so requests made from then on go to this
        // class's server.
        ApiConfig.baseUrl = api.baseUrl();
        activity = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        manager = LoginManager.getInstance();
        // The manager is a singleton that outlives each test, so a leftover dialog, logged-in
        // account, busy flag or running animation would change which page login() opens; all four
        // are cleared here.
        manager.dismissDialog();
        LoginManager.currentAccount = null;
        LoginManager.busy = false;
        manager.animating = false;
        // For example the third test registers "player3" with password "secret1" before it starts.
        name = "player" + (++users);
        api.addUser(name, "secret1");
    }

    /** Runs the main looper (page slides, posted work) until the condition holds or 10 s pass. */
    void await(Callable<Boolean> condition) throws Exception {
        // Each round moves Robolectric's clock on by 300 ms so page slides and posted work finish,
        // and sleeps 20 ms of real time so replies from the network thread can arrive; 500 rounds
        // of 20 ms give the 10 s limit, and the last check fails the test if the condition never
        // held.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** The page on show, once a slide has ended. */
    LoginPage page() throws Exception {
        // Idles first so a slide in progress has ended; currentPage is private, hence the
        // reflection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return (LoginPage) field("currentPage");
    }

    Object field(String name) throws Exception {
        Field field = LoginManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(manager);
    }

    /** The last request sent to exactly this path. */
    static StandInServer.Request last(String path) {
        // The list is searched again for an exact path match, newest first, so a request to a
        // longer path under the same prefix is not taken; null when there is none.
        List<StandInServer.Request> sent = server.requests(path);
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (sent.get(i).path.equals(path)) {
                return sent.get(i);
            }
        }
        return null;
    }

    void submit(String user, String password) throws Exception {
        LoginPage page = page();
        page.usernameRow.input.setText(user);
        page.passwordRow.input.setText(password);
        page.submitButton.performClick();
    }

    void back() {
        // A key down followed by a key up, as a real press of BACK would send.
        LoginManager.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        LoginManager.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    boolean logged(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("sdk_event")) {
            // Prefix match, so a call such as logged("login_12 login_succeed") finds the event
            // whatever text follows it in the message.
            if (item.msg.startsWith(event)) {
                return true;
            }
        }
        return false;
    }

    /** Logs the user in through the form and waits until the game has the result. */
    void loginThroughForm() throws Exception {
        manager.login(activity, listener);
        submit(name, "secret1");
        await(() -> listener.bundle != null);
    }

    @Test
    public void loginDeliversTheSignedAccountSavesItAndLoadsThePayConfig() throws Exception {
        manager.login(activity, listener);
        assertTrue(LoginManager.dialog.isShowing());
        // No saved account yet, so the normal login form opens rather than the auto-login hint.
        assertEquals(LoginPage.MODE_LOGIN, page().mode);
        assertTrue(page().normalLogin);
        submit(name, "secret1");
        await(() -> listener.bundle != null);

        AccountApi.User user = api.users.get(name);
        Bundle bundle = listener.bundle;
        assertEquals(user.suid, bundle.getString("suid"));
        assertEquals(name, bundle.getString("username"));
        // Both signatures are checked only for their length of 32 characters, not for their value.
        assertEquals(32, bundle.getString("signStr").length());
        assertEquals(32, bundle.getString("suidSignStr").length());
        assertFalse(bundle.getString("timestamp").isEmpty());
        assertEquals("0", bundle.getString("targetServerId"));
        // The common string must begin with the user's access token and suid, in that order,
        // before the game id.
        assertTrue(bundle.getString("common").startsWith("oauth_token=" + user.accessToken + "&suid=" + user.suid + "&game_id="));
        // Delivering the result also closes the dialog and clears the static reference to it.
        assertNull(LoginManager.dialog);
        assertTrue(logged("login_12 login_succeed"));

        StandInServer.Request sent = last("/sdk/user/entry/login");
        assertEquals("POST", sent.method);
        assertEquals("login", sent.param("_a"));
        assertEquals("secret1", sent.param("user_pwd"));
        assertEquals(ApiConfig.redirectUri, sent.param("redirect_uri"));

        // A form login saves the account in the previous slot and leaves the current slot empty;
        // autoLoginShowsTheHint... shows it moving to the current slot once auto login completes.
        assertEquals(name, LoginManager.accountStore.getSlot(AccountStore.PREVIOUS_SLOT).username);
        assertNull(LoginManager.accountStore.getSlot(AccountStore.CURRENT_SLOT));
        // The pay config is fetched after login on its own request, so the test waits until
        // AmountStore holds the four prices and a product name.
        await(() -> AmountStore.prices.size() == 4 && AmountStore.productName.length() > 0);
        assertEquals("9.99", AmountStore.prices.get(1));
    }

    @Test
    public void wrongPasswordOffersRetryAndFindPasswordShortPasswordAndSecondCallDoNothing() throws Exception {
        manager.login(activity, listener);
        Object dialog = LoginManager.dialog;
        // A second login() while the dialog is open does nothing: the same dialog object stays.
        manager.login(activity, listener);
        assertSame(dialog, LoginManager.dialog);

        int sent = server.requests.size();
        // Five characters fail the local 6-32 length check, so no request is sent and only a toast
        // appears.
        submit(name, "12345");
        assertEquals(sent, server.requests.size());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("6-32"));

        submit(name, "wrong-one");
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("帳號或密碼錯誤，請重新輸入", shadowOf(alert).getMessage().toString());
        // The negative button of the wrong-password alert clears the password field for a new try.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("", page().passwordRow.input.getText().toString());

        submit(name, "wrong-two");
        // Waits for a new alert, not the one from the first failure; its positive button opens the
        // find-password page.
        await(() -> ShadowDialog.getLatestDialog() != alert && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginPage.MODE_FIND_PASSWORD, page().mode);
        page().usernameRow.input.setText(name);
        page().emailRow.input.setText(name + "@mail.example");
        page().submitButton.performClick();
        // After the find-password request succeeds the scene becomes the email page, the server
        // has recorded a mail for that name and address, and the hint text shows the address.
        await(() -> LoginManager.loginScene == LoginPage.MODE_EMAIL);
        assertTrue(api.mails.contains(name + " " + name + "@mail.example"));
        assertTrue(page().hintText.getText().toString().contains(name + "@mail.example"));
        assertNull(listener.bundle);
    }

    @Test
    public void registerGoesFromTheQuickPageToNameRegisterAndLogsIn() throws Exception {
        manager.register(activity, listener);
        // register() opens the quick page (normalLogin false), whose submit button leads to name
        // registration.
        assertFalse(page().normalLogin);
        page().submitButton.performClick();
        assertEquals(LoginPage.MODE_NAME_REG, page().mode);
        submit(name, "secret2");
        // An existing name is refused with a toast, and the dialog stays open for another name.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("該帳號已被註冊", ShadowToast.getTextOfLatestToast());

        submit(name + "new", "secret2");
        await(() -> listener.bundle != null);
        assertEquals(name + "new", listener.bundle.getString("username"));
        assertEquals("secret2", api.users.get(name + "new").password);
        assertTrue(logged("reg_36 reg_name_succeed"));
    }

    @Test
    public void guestBindsAnExistingAccountOrRegistersOne() throws Exception {
        manager.startGuestLogin(activity, listener);
        assertEquals(LoginPage.MODE_GUEST, page().mode);
        submit(name, "secret1");
        await(() -> listener.bundle != null);
        // Binding a guest to an existing account logs in through "/sdk/" with need_bind set to
        // "1", and the bound name is cached.
        StandInServer.Request bind = last("/sdk/");
        assertEquals("login", bind.param("_a"));
        assertEquals("1", bind.param("need_bind"));
        assertTrue(logged("guest_06 guest_plat_bind_succeed"));
        assertEquals(name, new UsernameCache(activity).get());

        listener.bundle = null;
        manager.startGuestLogin(activity, listener);
        LoginPage page = page();
        page.usernameRow.input.setText(name + "g");
        page.passwordRow.input.setText("secret3");
        // The other button registers a new account instead, and the request carries the cached
        // name from the earlier bind as tmp_user_name.
        page.otherButton.performClick();
        await(() -> listener.bundle != null);
        assertEquals(name, last("/sdk/user/entry/register").param("tmp_user_name"));
        assertEquals(name + "g", listener.bundle.getString("username"));
    }

    @Test
    public void autoLoginShowsTheHintThenTheBindPageAndContinueDelivers() throws Exception {
        loginThroughForm();
        listener.bundle = null;
        // With the account saved by the previous login, login() starts auto login: the hint page
        // is shown first, then the bind page replaces it.
        manager.login(activity, listener);
        assertTrue(logged("sec_login_01 sec_login_open"));
        assertSame(((HintPage) field("hintPage")).view, manager.pageContainer.getChildAt(0));
        await(() -> field("currentPage") instanceof BindPage);
        // Auto login does not deliver by itself; the bundle is sent only when continue is pressed,
        // and the previous slot is already empty by then.
        assertNull(listener.bundle);
        BindPage bindPage = (BindPage) field("currentPage");
        assertEquals(name, bindPage.displayName);
        assertNull(LoginManager.accountStore.getSlot(AccountStore.PREVIOUS_SLOT));
        bindPage.continueButton.performClick();
        assertEquals(name, listener.bundle.getString("username"));
        // Continuing stores the account in the current slot with the auto-login token the server
        // holds for this user.
        assertEquals(api.users.get(name).autoStr, LoginManager.accountStore.getSlot(AccountStore.CURRENT_SLOT).autoStr);
        assertNull(LoginManager.dialog);
    }

    @Test
    public void autoLoginFailuresGoToTheForm() throws Exception {
        loginThroughForm();
        listener.bundle = null;
        // tapping the hint: the form, and the late reply is dropped
        manager.login(activity, listener);
        // Tapping the hint drops auto login for the form; the sleep and idle below give the late
        // reply time to arrive, and it must not reach the listener.
        manager.pageContainer.getChildAt(0).performClick();
        assertEquals(LoginPage.MODE_LOGIN, page().mode);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(listener.bundle);

        // a token the server no longer knows: message, form, slot dropped, account kept in the list
        manager.dismissDialog();
        // The server's token no longer matches the saved one, so auto login fails: a toast, the
        // form, the previous slot emptied, yet the account stays first in the saved list.
        api.users.get(name).autoStr = "";
        manager.login(activity, listener);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登入資訊已失效，請重新登入", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginPage.MODE_LOGIN, page().mode);
        assertNull(LoginManager.accountStore.getSlot(AccountStore.PREVIOUS_SLOT));
        assertEquals(name, ((Account) LoginManager.accountStore.getAccounts().get(0)).username);
        assertNull(listener.bundle);
    }

    @Test
    public void thirdPartyResultLogsInTheBundlesAccount() throws Exception {
        manager.login(activity, listener);
        Bundle bundle = new Bundle();
        bundle.putString("suid", "777");
        bundle.putString("username", "fb_user");
        bundle.putString("access_token", "tok");
        // A third-party result is handled like a server login: its suid and username become the
        // current account and are passed on to the game's listener.
        new LoginWelvarenDialogListenerImpl(manager).onComplete(bundle);
        assertEquals("777", listener.bundle.getString("suid"));
        assertEquals("fb_user", manager.getCurrentAccount().username);
        assertTrue(manager.isLoggedIn());
        assertTrue(logged("login_101 login_fb_succeed"));
    }

    @Test
    public void accountsAndLogout() throws Exception {
        assertFalse(manager.isLoggedIn());
        // Before any login the current account is an object with an empty username, not null.
        assertEquals("", manager.getCurrentAccount().username);
        String first = name;
        loginThroughForm();
        name = "player" + (++users);
        api.addUser(name, "secret1");
        listener.bundle = null;
        // Emptying the previous slot makes the next login open the form instead of auto login.
        LoginManager.accountStore.setSlot(null, AccountStore.PREVIOUS_SLOT);
        loginThroughForm();
        assertEquals(name, manager.getCurrentAccount().username);
        assertTrue(manager.isLoggedIn());
        List saved = LoginManager.accountStore.getAccounts();
        // The saved list puts the newest login first.
        assertEquals(name, ((Account) saved.get(0)).username);
        assertEquals(first, ((Account) saved.get(1)).username);

        final boolean[] told = {false};
        manager.logout(activity, () -> told[0] = true);
        // The logout callback has already run when logout() returns.
        assertTrue(told[0]);
        assertFalse(manager.isLoggedIn());
        int sent = server.requests("/sdk/service/user/auto_login").size();
        manager.login(activity, listener);
        assertEquals(LoginPage.MODE_LOGIN, page().mode);
        // After logout, login opens the form and sends no auto-login request.
        assertEquals(sent, server.requests("/sdk/service/user/auto_login").size());

        // Removal matches the name whatever its case: the upper-cased name still removes the first
        // account, leaving one.
        manager.removeAccount(first.toUpperCase());
        assertEquals(1, LoginManager.accountStore.getAccounts().size());
    }

    @Test
    public void backGoesToThePreviousPageThenCancelsAndIsIgnoredWhileARequestRuns() throws Exception {
        manager.register(activity, listener);
        page().submitButton.performClick();
        assertEquals(LoginPage.MODE_NAME_REG, page().mode);
        // BACK from name registration returns to the quick page.
        back();
        assertFalse(page().normalLogin);
        assertEquals(LoginPage.MODE_LOGIN, page().mode);
        page().otherButton.performClick();
        submit(name, "secret1");
        // BACK while the login request is running is ignored: the dialog stays and the login still
        // completes.
        back();
        assertNotNull(LoginManager.dialog);
        await(() -> listener.bundle != null);

        // auto login hint, no page behind it: BACK cancels, and the late reply is dropped
        listener.bundle = null;
        manager.login(activity, listener);
        // On the auto-login hint with no page behind it, BACK cancels the dialog once and the late
        // reply is dropped.
        back();
        assertEquals(1, listener.cancels);
        assertNull(LoginManager.dialog);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNull(listener.bundle);
    }

    @Test
    public void passwordLengthAndPhoneRegisterRequest() throws Exception {
        // The accepted length is 6 to 32 characters: 5 and 33 are refused, 6 and 32 accepted.
        assertFalse(manager.isValidPassword("12345"));
        assertTrue(manager.isValidPassword("123456"));
        assertTrue(manager.isValidPassword("12345678901234567890123456789012"));
        assertFalse(manager.isValidPassword("123456789012345678901234567890123"));

        manager.register(activity, listener);
        // A request of type 6 with an SMS code is sent as "phoneReg" to "/sdk/" and carries that
        // code.
        LoginRequest request = new LoginRequest(manager, 6, name + "p", "secret1");
        request.smsCode = "4321";
        manager.sendLoginRequest(request);
        await(() -> listener.bundle != null);
        StandInServer.Request sent = last("/sdk/");
        assertEquals("phoneReg", sent.param("_a"));
        assertEquals("4321", sent.param("smsCode"));
    }
}
