/*
 * Runs the SDK login dialog as a singleton: a fixed-size box holding a page container and an
 * overlay, which slides between login, registration, password-recovery, email, guest and account
 * pages and sends login, register and auto-login requests over HTTP. login, register and
 * startGuestLogin each dismiss any open dialog, reset per-session state, rebuild everything
 * through initialize and then show the first page. handleLoginResult turns a JSON or Bundle result
 * into an Account and records it in the AccountStore slots. It then either reports the account to
 * the caller's listener or shows the account page. Static fields share the dialog, context,
 * account and scene with other classes in the package.
 */
package com.welvaren.sdk.base.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welvaren.net.DebugUtil;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenLogoutListener;
import com.welvaren.net.WelvarenParameters;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.EventLogger;
import com.welvaren.sdk.LocaleStrings;
import com.welvaren.sdk.ParamUtil;
import com.welvaren.sdk.PerfTracker;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.sdk.base.data.Account;
import com.welvaren.sdk.base.data.ClientInfo;
import com.welvaren.sdk.base.data.SdkSetup;
import com.welvaren.sdk.base.util.MessageUtil;
import com.welvaren.sdk.base.util.StringUtil;
import com.welvaren.sdk.base.ui.DialogFactory;
import com.welvaren.sdk.base.ui.UiHelper;
import com.welvaren.sdk.pay.AmountStore;
import com.welvaren.sdk.pay.PayListCallback;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.client.HttpMethod;
import com.welvaren.xutils.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Obtained only through getInstance, since the constructor is private. Instance fields hold the
 * views and pages of one dialog session. Before each new session, resetState drops them and
 * initialize rebuilds the dialog, while static fields survive across sessions.
 */
public class LoginManager {

    /**
     * Page mode of the page last shown. Each show*Page method and showAccountPage set it, and
     * handleLoginResult and LoginWelvarenDialogListenerImpl read it to choose which event to log.
     */
    public static int loginScene = 0;
    public static boolean busy = false;

    private static String configVersionKey = "config_version";
    private static String globalConfigKey = "config_global";
    private static String mailInfoConfigKey = "config_mailinfo";


    static final String TAG = LoginManager.class.getSimpleName();
    private static LoginManager instance = null;

    /**
     * Records which entry point opened the dialog: 1 for startLogin, 2 for startQuickLogin, 3 for
     * startGuestLogin.
     */
    int openMode = 0;
    /**
     * Dialog of the current session. dismissDialog sets it to null, and login and register only
     * throttle repeat calls while it is non-null.
     */
    static Dialog dialog = null;
    /**
     * Set by initialize; the page constructors, preference helpers and request builders below all
     * read it.
     */
    static Context appContext = null;
    /**
     * Rebuilt from appContext on every initialize. It supplies the common query parameters of each
     * request and the values encoded by buildRequestParams.
     */
    public static ClientInfo clientInfo = null;
    /**
     * Account from the last successful handleLoginResult. clearCurrentAccount sets it to null, and
     * getCurrentAccount hides that null from callers.
     */
    static Account currentAccount = null;
    /**
     * Persistent storage with a CURRENT_SLOT, a PREVIOUS_SLOT and a list of saved accounts;
     * autoLoginOrShowLogin reads the two slots to decide whether to auto-login.
     */
    static AccountStore accountStore = null;

    /**
     * Cache of accountStore.getAccounts, used only while accountsLoaded is true.
     */
    static ArrayList accountList = null;
    public static String pendingEmail = "";
    static String invalidTokenCode = "invalid_token";

    /**
     * Default failure text; initialize replaces it with the LocaleStrings lookup of the same text.
     */
    String loginFailMessage = "\u767b\u9304\u5931\u6557\uff0c\u8acb\u91cd\u65b0\u767b\u9304";

    /**
     * SharedPreferences file for the login counter and the logged-in-before flag. Both are written
     * with commit, so the value is stored before the call returns.
     */
    private static String userStatPrefsName = "user_stat";

    protected static String loginCountKey = "login_count";
    protected static String loginEverKey = "login_ever";


    /**
     * Fixed-size box centred in the dialog. It holds pageContainer first and overlayLayout second,
     * so the overlay draws above the pages; ensureTopLine sets its background.
     */
    FrameLayout dialogContent = null;
    private ViewGroup rootView = null;
    /**
     * Layer holding the status and progress pages. It starts hidden, showStatus makes it visible
     * and hideOverlay hides it again.
     */
    private FrameLayout overlayLayout = null;
    /**
     * Holds the page views. switchViewAnimated attaches views here on demand, and the hint page
     * replaces its children directly.
     */
    FrameLayout pageContainer = null;
    /**
     * Top of the back chain: switchPage sets each page's previous link to the page it replaced,
     * and backToPreviousPage walks that link.
     */
    private PageView currentPage = null;
    /** 登录界面 */
    LoginPage loginPage = null;
    /** 名称注册界面 */
    private LoginPage nameRegPage = null;
    /** 忘记密码界面 */
    private LoginPage forgotPwdPage = null;
    /** 邮箱界面 */
    private LoginPage emailPage = null;
    /** 账号绑定 */
    private BindPage bindPage = null;

    private AuthHelper authHelper = null;
    private PendingPage pendingPage = null;
    private HintPage hintPage = null;
    private LoginPage redirectPage = null;
    private LoginPage guestPage = null;
    StatusPage statusPage = null;
    private ProgressPage progressPage = null;
    /**
     * Caller's listener for the current session. resetState clears it, so each start method
     * assigns it only after calling resetState.
     */
    volatile WelvarenDialogListener dialogListener = null;
    volatile LoginResult loginResult = null;

    int loginRetryLimit = 9;

    /**
     * Time of the last startLogin; login ignores calls that come less than 2000 ms after it.
     */
    private long lastLoginTime = 0;
    private long lastRegisterTime = 0;
    private TopLineView topLine = null;
    /**
     * False while the auto-login hint is on screen; clearHintPage sets it to true.
     */
    boolean hintDismissed = false;
    /**
     * Set to true when two views are about to slide. While it is set, switchPage ignores requests
     * and backToPreviousPage consumes back presses without moving.
     */
    boolean animating = false;
    long lastActionTime = 0L;

    private GradientDrawable topLineBackground;
    /**
     * Each listener is built with this manager so the page, dialog and key callbacks can reach its
     * package-private members.
     */
    private DialogInterface.OnKeyListener keyListener = new KeyListenerImpl(this);
    private View.OnClickListener clickListener = new ClickListenerImpl(this);
    private PageListener pageListener = new PageListenerImpl(this);
    /**
     * Evaluated once, when getInstance constructs the singleton, from appContext as it is at that
     * moment. initialize refreshes clientInfo but not this field, which is what logDeviceInfo
     * reads.
     */
    ClientInfo deviceInfo = ClientInfo.fromContext(appContext);
    /**
     * Guards accountList. saveAccount, resetState and clearCurrentAccount set it to false so the
     * next loadAccountList reads the store again.
     */
    boolean accountsLoaded = false;

    private BindPageListener bindPageListener = new BindPageListenerImpl(this);

    private FadeListener fadeListener = new FadeListenerImpl(this);

    //自动登入等标志位
    private boolean autoLoginPending = false;

    private LoginManager() {
    }

    /**
     * 显示游客界面
     */
    final void showGuestPage() {
        // Records the guest scene so a later handleLoginResult logs the guest bind event.
        loginScene = LoginPage.MODE_GUEST;

        if (guestPage != null) {
            guestPage = null;
        }

        // Unlike the login page, the guest page is rebuilt on every call, so it starts with fresh
        // input each time.
        guestPage = new LoginPage(appContext);
        guestPage.setPageListener(pageListener);
        guestPage.setMode(LoginPage.MODE_GUEST);
        switchPage(guestPage);
    }


    /**
     * Only a LoginPage is restored: the keyboard attached to its password field is hidden and the
     * page's onRestore runs. Other page types are left alone.
     */
    final void restoreCurrentPage() {
        if (currentPage != null && currentPage instanceof LoginPage) {
            hideKeyboard(((LoginPage) currentPage).passwordRow.input);
            ((LoginPage) currentPage).onRestore();
        }
    }


    /**
     * 输出client_id、渠道号等设备信息
     */
    final void logDeviceInfo() {
        // Builds a multi-line report from deviceInfo's fields, writes it to the log with an empty
        // tag and shows the same text in an info dialog.
        String title = "" + deviceInfo.rawInfo;
        String message = "base: " + WelvarenSDK.SDK_VERSION;
        message += "\nclientId: " + deviceInfo.clientId;
        message += "\nserverId: " + deviceInfo.serverId;
        message += "\nchannel_id: " + deviceInfo.channelId;
        message += "\ndid: " + deviceInfo.deviceId;
        message += "\nregister: " + deviceInfo.registered;
        message += "\nnetworkType: " + deviceInfo.networkType;
        message += "\nappVersion: " + deviceInfo.appVersion;
        message += "\nosVersion: " + deviceInfo.osVersion;
        message += "\n: " + deviceInfo.extra;
        message += "\n" + deviceInfo.screen;

        Log.i("", title + "\n" + message);

        MessageUtil.showInfo(appContext, title, message);
    }

    final ArrayList loadAccountList() {
        ArrayList list = null;
        try {
            // The store is created here only when it is missing and a context exists. Without a
            // store, the method returns accountList as it stands, which may be null.
            if (!accountsLoaded) {
                if (accountStore == null) {
                    if (appContext != null) {
                        accountStore = new AccountStore(appContext);
                    }
                }
                if (accountStore != null) {
                    accountList = accountStore.getAccounts();
                    // Once loaded, later calls return the cached list without reading the store,
                    // until a resetting method clears accountsLoaded.
                    accountsLoaded = true;
                }

            }
            list = accountList;
        } catch (Exception e) {

        }
        // If the store throws, the exception is swallowed before list is assigned, so null is
        // returned.
        return list;

    }

    private void requestPayConfig() {
        // Sends a GET for the pay configuration with the common parameters and the current access
        // token. The response goes to PayListCallback with a new AmountStore.
        String url = ApiConfig.baseUrl + "pay/util/config";
        final RequestParams params = new RequestParams();
        clientInfo.addCommonParams(params);
        // The token is read through getCurrentAccount, so handleLoginResult must set
        // currentAccount before it calls this method.
        params.addQueryStringParameter("oauth_token", getInstance().getCurrentAccount().accessToken);
        new HttpUtils().send(HttpMethod.GET, url, params, new PayListCallback(new AmountStore()));
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }


    private void showAccountPage(int scene) {
        // One BindPage is reused per session; each call only refreshes its display name and mode.
        loginScene = scene;

        if (bindPage == null) {
            bindPage = new BindPage(appContext);
            bindPage.setPageListener(bindPageListener);
        }
        // Names of up to 22 characters are shown whole. Longer names keep their first 21
        // characters plus an ellipsis, so a 30-character name is displayed as 24 characters.
        if (getCurrentAccount().username.length() <= 22) {
            bindPage.displayName = getCurrentAccount().username;

        } else {
            bindPage.displayName = getCurrentAccount().username.substring(0, 21) + "...";
        }

        bindPage.setMode(scene);
        switchPage(bindPage);
    }


    private void initialize(Context context) {
        // The context is stored first because UiHelper, SdkSetup, ClientInfo, AccountStore and the
        // view builders below all use it.
        appContext = context;
        UiHelper.init(context);

        // Sets the default cache expiry to 1 and turns caching off for GET and POST, so requests
        // are not answered from the cache.
        com.welvaren.xutils.http.HttpCache.setDefaultExpiryTime(1L);
        HttpUtils.sHttpCache.setEnabled(HttpMethod.GET, false);
        HttpUtils.sHttpCache.setEnabled(HttpMethod.POST, false);

        SdkSetup.init(appContext);

        clientInfo = ClientInfo.fromContext(appContext);
        accountStore = new AccountStore(appContext);

        // dialog and rootView are null after dismissDialog and resetState. createDialog and
        // createLayout must therefore run before setContentView.
        createDialog(context);
        createLayout(context);
        dialog.setContentView(rootView);
        rootView.setOnClickListener(new RootClickListener(this));
        busy = false;

        loginFailMessage = LocaleStrings.get("\u767b\u9304\u5931\u6557\uff0c\u8acb\u91cd\u65b0\u767b\u9304");
    }

    /**
     * 保存登录次数
     */
    private void saveLoginCount(Context context, int count) {
        // Overwrites the stored counter; startLogin passes the previous count plus one.
        SharedPreferences prefs = context.getSharedPreferences(userStatPrefsName, Context.MODE_PRIVATE);
        prefs.edit().putInt(loginCountKey, count).commit();
    }

    /**
     * 保存是否登录过
     */
    private void saveLoginEver(Context context, boolean loginEver) {
        // handleLoginResult writes true here for every result type except 2.
        SharedPreferences prefs = context.getSharedPreferences(userStatPrefsName, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(loginEverKey, loginEver).commit();
    }

    private void switchView(View fromView, View toView, boolean back) {
        switchViewAnimated(fromView, toView, back, true);
    }

    private void switchViewAnimated(View fromView, View toView, boolean back, boolean isAnimate) {
        // Handles four cases. When both views are null there is nothing to do. A lone target or a
        // lone source is attached if needed and shown without animation. Two views slide.
        if (null == toView && null == fromView)
            return;
        if (null != toView && null == fromView) {
            if (!isViewAttached(toView) && pageContainer != null)
                pageContainer.addView(toView);
            toView.setVisibility(View.VISIBLE);
        } else if (null == toView && null != fromView) {
            if (!isViewAttached(fromView) && pageContainer != null)
                pageContainer.addView(fromView);
            fromView.setVisibility(View.VISIBLE);
        } else {
            // Set before the animations start, so switchPage and backToPreviousPage ignore new
            // requests during the 250 ms slide.
            animating = true;
            // The values are fractions of each view's own width. Going forward, the old page moves
            // 0 to -1 (off to the left) and the new page moves 1 to 0 (in from the right); back
            // reverses both directions for going back.
            int[] anim = new int[]{
                    // fromXstart, fromXend, toXstart, toXend
                    0, -1, 1, 0
            };

            if (back)
                anim = new int[]{
                        0, 1, -1, 0
                };
            // Both animations move only along X, by the fractions in anim, and keep Y at 0.
            TranslateAnimation fromAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, anim[0], TranslateAnimation.RELATIVE_TO_SELF, anim[1], TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
            TranslateAnimation toAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, anim[2], TranslateAnimation.RELATIVE_TO_SELF, anim[3], TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
            fromAnimation.setDuration(250L);
            fromAnimation.setRepeatCount(0);
            fromAnimation.setInterpolator(new LinearInterpolator());
            toAnimation.setDuration(250L);
            toAnimation.setRepeatCount(0);
            toAnimation.setInterpolator(new LinearInterpolator());
            // Only the outgoing animation has a listener. Both animations share the same 250 ms
            // linear timing, so its end marks the end of the whole switch, and the listener
            // receives both views.
            fromAnimation.setAnimationListener(new SwitchAnimationListener(this, fromView, toView));

            // Views are attached on first use, so a page need not be added to the container before
            // switching to it.
            if (!isViewAttached(fromView))
                pageContainer.addView(fromView);

            if (!isViewAttached(toView))
                pageContainer.addView(toView);

            // Cancels any animation still set on either view before the new ones are applied.
            fromView.clearAnimation();
            toView.clearAnimation();
            // Without animation, animating is reset at once and the outgoing view is set to GONE.
            // With animation, the outgoing view stays VISIBLE so it can be seen sliding out.
            if (isAnimate) {
                fromView.startAnimation(fromAnimation);
                toView.startAnimation(toAnimation);
            } else {
                animating = false;
            }
            fromView.setVisibility(isAnimate ? View.VISIBLE : View.GONE);
            toView.setVisibility(View.VISIBLE);
        }
    }

    void hideKeyboard(EditText editText) {
        ((InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * 自动登陆，包括显示提示
     */
    void autoLogin(Account account, boolean showHint) {
        // With showHint, the dialog background is cleared, an open event is logged for guest or
        // normal accounts, and a hint naming the account type and username is shown. Without it,
        // only the status overlay appears.
        if (showHint) {
            clearDialogBackground();
            // The hint receives one LocaleStrings label for guest accounts and another for all
            // other accounts.
            String accountTypeName = LocaleStrings.get("4399SY\u5e33\u865f");
            if (account.isGuest()) {
                accountTypeName = LocaleStrings.get("\u904a\u5ba2\u5e33\u865f");
                EventLogger.log(appContext, "guest_01", "guest_login_open", "");
            } else {
                EventLogger.log(appContext, "sec_login_01", "sec_login_open", "");
            }
            showAccountHint(accountTypeName, account.username);
        } else {
            showStatus(LocaleStrings.get("\u767b\u5165\u4e2d..."));
        }
        // Set before the request so handleLoginResult can tell an auto-login success from a
        // password login; sendLoginRequest clears it.
        autoLoginPending = true;

        final String url = ApiConfig.baseUrl + "service/user/auto_login";

        RequestParams params = new RequestParams();
        clientInfo.addCommonParams(params);
        // The stored autoStr is sent as a GET query parameter, and AutoLoginCallback receives
        // showHint and the account to handle the reply.
        params.addQueryStringParameter("autoStr", account.autoStr);
        HttpUtils httpUtils = new HttpUtils();
        // Sets this request's cache expiry to 100, apart from the default set in initialize.
        httpUtils.configCurrentHttpCacheExpiry(100L);
        httpUtils.send(HttpMethod.GET, url, params, new AutoLoginCallback(this, showHint, account));
    }

    /**
     * 自动登陆失败，走正常流程
     */
    void onLoginFailed(Account account, boolean showLoginPage, String alertMsg) {
        // Shows alertMsg, then saves the account again through saveAccount. That call clears any
        // slot holding the same suid, so the next autoLoginOrShowLogin does not pick this account.
        MessageUtil.show(appContext, alertMsg);
        saveAccount(account);

        if (showLoginPage) {
            showLoginPage();
        }
        // The password field and the page are reset whenever the login page exists, even when
        // showLoginPage was not requested.
        if (loginPage != null) {
            loginPage.passwordRow.input.setText("");
            loginPage.reset();
        }
    }


    /**
     * 发送登录或注册请求
     */
    void sendLoginRequest(LoginRequest request) {
        autoLoginPending = false; // 使用用户名密码登陆，应该清空自动登陆状态

        final RequestParams params = new RequestParams();
        clientInfo.addCommonParams(params);
        params.addQueryStringParameter("redirect_uri", ApiConfig.redirectUri);

        String action = "";
        String path = "";

        // request.type selects the _a action and the fields. Type 4 registers through
        // user/entry/register and type 6 is a phoneReg carrying smsCode. Type 7 logs in with the
        // game-user binding fields, and type 8 registers with gameUser sent as tmp_user_name. Any
        // other type logs in through user/entry/login.
        if (request.type == 4) {
            action = "reg";
            path = "user/entry/register";
        } else if (request.type == 6) {
            action = "phoneReg";
            params.addQueryStringParameter("smsCode", request.smsCode+"");
        } else if (request.type == 7) {
            action = "login";
            params.addQueryStringParameter("game_user", request.gameUser + "");
            params.addQueryStringParameter("need_bind", request.needBind + "");
            params.addQueryStringParameter("game_bind_suid", request.gameBindSuid + "");
        } else if (request.type == 8) {
            action = "reg";
            path = "user/entry/register";
            params.addQueryStringParameter("tmp_user_name", request.gameUser + "");
        } else {
            action = "login";
            path = "user/entry/login";
        }

        params.addQueryStringParameter("_a", action);
        params.addQueryStringParameter("user_name", request.userName);
        params.addQueryStringParameter("user_pwd", request.password);

        // Captcha fields are added only when present, so requests without a captcha leave them
        // out.
        if (request.captchaId != null) {

            params.addQueryStringParameter("captchaId", request.captchaId);
        }
        if (request.captcha != null) {

            params.addQueryStringParameter("captcha", request.captcha);
        }
        final String url = ApiConfig.baseUrl + path;
        // The callback gets a LoginRequest built from this manager and the original request. The
        // POST uses a cache expiry of 100, as autoLogin does.
        final LoginRequest newRequest = new LoginRequest(this, request);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.configCurrentHttpCacheExpiry(100L);
        httpUtils.send(HttpMethod.POST, url, params, new LoginCallback(this, newRequest));

    }


    /**
     * 切换到某个页面
     */
    void switchPage(PageView toPage) {
        // Requests that arrive during a slide are dropped, not queued.
        if (!animating) {
            ensureTopLine();
            PageView fromPage = currentPage;
            View fromView;
            if (fromPage == null) {
                fromView = null;
            } else {
                fromView = fromPage.getView();
            }

            View toView;
            if (toPage == null) {
                toView = null;
            } else {
                toView = toPage.getView();
            }
            switchView(fromView, toView, false);
            if (toPage != null) {
                // Linking the new page back to the one it replaced builds the chain that
                // backToPreviousPage follows. For example, going from the login page to name
                // registration lets back return to the login page.
                toPage.setPrevious(fromPage);
            }
            currentPage = toPage;
        }
    }

    /**
     * 显示消息及状态
     */
    void showStatus(String message) {
        // Both parts are null-checked, so the call does nothing before createLayout has built
        // them.
        if (statusPage != null) {
            statusPage.setMessage(message);
        }
        if (overlayLayout != null) {
            overlayLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showAccountHint(String accountName, String username) {
        // The hint page is created once per session, and its click handler is attached at that
        // time.
        if (hintPage == null) {
            hintPage = new HintPage(appContext);
            hintPage.view.setOnClickListener(new HintClickListener(this));
        }
        hintPage.setContent(accountName, username);
        // Replaces the container's children directly instead of using switchPage, so there is no
        // animation and currentPage is left unchanged.
        pageContainer.removeAllViews();
        pageContainer.addView(hintPage.getView());
        hintDismissed = false;
    }

    /**
     * 处理返回状态, 成功返回true
     */
    boolean handleLoginResult(int type, JSONObject json, Bundle bundle) {
        // Returns false without any change only when both inputs are null; otherwise the account
        // is saved and true is returned.
        if (json == null && bundle == null) {
            return false;
        }
        if (json == null && bundle == null) {
            return false;
        }

        Account account = null;
        // Type 11 carries a Bundle from the external dialog; every other type is parsed from the
        // JSON response.
        if (type == 11) {
            account = Account.fromBundle(bundle);
        } else {
            DebugUtil.debug("ssjjSdkLog", "validate values received");
            account = Account.fromJson(json);
        }

        // Type 2 stores the account in CURRENT_SLOT and clears PREVIOUS_SLOT. Every other type
        // does the reverse, adds the account to the saved list and records that a login has
        // happened.
        if (type == 2) {
            accountStore.setSlot(null, AccountStore.PREVIOUS_SLOT);
            accountStore.setSlot(account, AccountStore.CURRENT_SLOT);
        } else { // 保存账号数据
            accountStore.setSlot(null, AccountStore.CURRENT_SLOT);
            accountStore.setSlot(account, AccountStore.PREVIOUS_SLOT);
            accountStore.addAccount(account); // 保存账号
            saveLoginEver(appContext, true);
        }

        // 记录统计事件
        if (loginScene == LoginPage.MODE_NAME_REG) {
            EventLogger.log(appContext, "reg_36", "reg_name_succeed", "");
        } else if (loginScene == LoginPage.MODE_LOGIN) {
            EventLogger.log(appContext, "login_12", "login_succeed", "");
        } else if (loginScene == LoginPage.MODE_GUEST) {
            EventLogger.log(appContext, "guest_06", "guest_plat_bind_succeed", "");
        }

        // Set before buildRequestParams and requestPayConfig, both of which read the current
        // account.
        currentAccount = account;

        // Only types 7, 8 and 11 remember the username.
        if (type == 7 || type == 8 || type == 11) {
            new UsernameCache(appContext).save(account.username); // 记住用戶名
        }

        // The result bundle holds six account fields, plus an encoded parameter string under
        // common.
        Bundle resultBundle = buildBundle(account);

        resultBundle.putString("common", buildRequestParams(currentAccount, clientInfo));
        this.loginResult = new LoginResultImpl(this, resultBundle);

        // 登录过且为自动登陆时，显示账号绑定页面
        if (isLoginEver(appContext)) {
            // 如果是自动登陆成功
            if (autoLoginPending) {
                // 游客帐号
                if (account.isGuest()) {
                    // A returning user with an auto-login in progress gets the account page in
                    // guest or login mode. The dialog stays open, and the caller's listener is not
                    // called here.
                    showAccountPage(LoginPage.MODE_GUEST);
                } else {
                    showAccountPage(LoginPage.MODE_LOGIN);
                }

            } else {
                // Otherwise the listener gets the result and the dialog closes. For a type 4
                // registration, saveLoginEver has just written true and sendLoginRequest has
                // cleared autoLoginPending, so this branch runs.
                if (dialogListener != null) {
                    // 直接登陆成功
                    dialogListener.onComplete(resultBundle);
                }
                dismissDialog();
            }
        } else {
            // Reached only when no login flag is stored, which on this path happens only for type
            // 2. The result is reported directly here as well.
            if (dialogListener != null) {
                // 直接登陆成功
                dialogListener.onComplete(resultBundle);
            }
            dismissDialog();
        }

        // 请求充值配置
        requestPayConfig();

        // After the dialog is handled, every successful result runs the pay configuration request,
        // AuthHelper setup and a PostLoginTask on the shared thread pool.
        AuthHelper.initialize(appContext);
        new PostLoginTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return true;
    }


    /**
     * 查看view是否已经在当前的容器中
     */
    private boolean isViewAttached(View view) {
        // Compares the direct children by identity, and returns false when the container is null.
        if (pageContainer != null) {
            for (int i = 0; i < pageContainer.getChildCount(); ++i) {
                if (view == pageContainer.getChildAt(i)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 返回到前一个界面, 返回是否处理了该事件
     */
    private boolean backToPreviousPage(boolean isAnimate) {
        // The current login page is restored, and its keyboard hidden, even when the back press is
        // then ignored.
        restoreCurrentPage();
        // During a slide the back press counts as handled, but the page does not change.
        if (animating) {
            return true;
        }

        PageView fromPage = currentPage;
        PageView toPage = null;
        View fromView = null;
        View toView = null;
        if (fromPage == null) {
            toPage = null;
        } else {
            toPage = fromPage.getPrevious();
        }

        if (fromPage == null) {
            fromView = null;
        } else {
            fromView = fromPage.getView();
        }

        if (toPage == null) {
            toView = null;
        } else {
            toView = toPage.getView();
        }

        // With no previous page, the current view stays on screen, currentPage becomes null and
        // false is returned, so the caller can treat the back press as unhandled.
        switchViewAnimated(fromView, toView, true, isAnimate);

        currentPage = toPage;
        return toPage != null;
    }


    /**
     * 创建登录对话框
     */
    private void createDialog(Context context) {
        // Keys go through keyListener. The dialog can be cancelled, but not by touching outside
        // it, and its window animation style is set to 0.
        dialog = DialogFactory.create(context);
        dialog.setOnKeyListener(keyListener);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DismissListenerImpl(this));
        Window window = dialog.getWindow();
        window.setWindowAnimations(0);
    }

    /**
     * 保存账号
     */
    private void saveAccount(Account account) {
        // 让accountsLoaded=false, 方便重新读取accountList
        accountsLoaded = false;
        // accountsLoaded is reset before the null checks, so the cached list is read again even
        // when nothing is saved.
        if (account == null || accountStore == null) {
            return;
        }
        Account oldAccount;
        oldAccount = accountStore.getSlot(AccountStore.CURRENT_SLOT);
        // A slot holding the same suid, compared without regard to case, is cleared so the account
        // is no longer chosen for auto-login. The account itself is kept in the saved list.
        if (oldAccount != null && account.suid != null && account.suid.equalsIgnoreCase(oldAccount.suid)) {
            accountStore.setSlot(null, AccountStore.CURRENT_SLOT);
        }
        oldAccount = accountStore.getSlot(AccountStore.PREVIOUS_SLOT);
        if (oldAccount != null && account.suid != null && account.suid.equalsIgnoreCase(oldAccount.suid)) {
            accountStore.setSlot(null, AccountStore.PREVIOUS_SLOT);
        }
        accountStore.addAccount(account);
    }


    /**
     * 延时切换页面
     */
    void postPageSwitch(PageView pageView) {
        // Posts the switch 100 ms later through pageContainer's message queue. A null page is
        // ignored, and pageContainer must exist when this is called.
        if (pageView != null) {
            pageContainer.postDelayed(new PageSwitchRunnable(this, pageView), 100L);
        }
    }

    /**
     * 显示登陆失败，找回密码或重试
     */
    private void showRetryDialog(String message, String retryButtonText) {
        // The dialog cannot be cancelled, so the user must choose between finding the password and
        // retrying.
        AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
        builder.setTitle(LocaleStrings.get("\u5e33\u865f\u6216\u5bc6\u78bc\u8f38\u5165\u932f\u8aa4"));
        builder.setMessage(message);
        builder.setPositiveButton(LocaleStrings.get("\u627e\u56de\u5bc6\u78bc"), new FindPasswordListener(this));
        builder.setNegativeButton(retryButtonText, new RetryClickListener(this));
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Accepts lengths from 6 to 32 inclusive: 5 characters fail, 6 and 32 pass, and 33 fail. A
     * null password throws NullPointerException.
     */
    boolean isValidPassword(String password) {
        return password.length() >= 6 && password.length() <= 32;
    }

    private Bundle buildBundle(Account account) {
        // Copies the six account fields the caller receives; handleLoginResult adds the encoded
        // common parameters afterwards.
        Bundle bundle = new Bundle();
        bundle.putString("suid", account.suid);
        bundle.putString("username", account.username);
        bundle.putString("timestamp", account.timestamp);
        bundle.putString("suidSignStr", account.suidSignStr);
        bundle.putString("signStr", account.signStr);
        bundle.putString("targetServerId", account.targetServerId);
        return bundle;
    }


    private void createLayout(Context context) {
        // The view tree runs from rootView to a screen-sized containerLayout to the fixed-size
        // dialogContent, which holds pageContainer and overlayLayout.
        rootView = new RootLayout(this, context);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        rootView.setLayoutParams(rootParams);

        dialogContent = new FrameLayout(context);
        // 使用横屏，竖屏两种尺寸
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // dialogContent takes the landscape or the portrait dp size, depending on which side of
        // the screen is longer.
        if (UiHelper.screenWidth > UiHelper.screenHeight) {
            layoutParams.width = UiHelper.dp(DialogSize.LANDSCAPE_WIDTH);
            layoutParams.height = UiHelper.dp(DialogSize.LANDSCAPE_HEIGHT);
        } else {
            layoutParams.width = UiHelper.dp(DialogSize.PORTRAIT_WIDTH);
            layoutParams.height = UiHelper.dp(DialogSize.PORTRAIT_HEIGHT);
        }
        dialogContent.setLayoutParams(layoutParams);

        // 其它控件后面会用到，先创建，通过visibility来进行显示、隐藏
        ensureTopLine();

        overlayLayout = new FrameLayout(context);
        overlayLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        pageContainer = new FrameLayout(context);
        pageContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // overlayLayout is added after pageContainer so the status and progress views draw above
        // the pages.
        dialogContent.addView(pageContainer);
        dialogContent.addView(overlayLayout);

        FrameLayout containerLayout = new FrameLayout(context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        containerParams.gravity = Gravity.CENTER;
        // containerLayout is always landscape-shaped because in portrait its sides are swapped. A
        // 1080 wide, 1920 tall screen gives a container 1920 wide and 1080 tall.
        if (UiHelper.screenWidth > UiHelper.screenHeight) {
            containerParams.width = UiHelper.screenWidth;
            containerParams.height = UiHelper.screenHeight;
        } else {
            containerParams.width = UiHelper.screenHeight;
            containerParams.height = UiHelper.screenWidth;
        }

        containerLayout.setLayoutParams(containerParams);
        containerLayout.addView(dialogContent);

        rootView.addView(containerLayout);
        // 初始化状态、正在请求中的页面
        statusPage = new StatusPage(appContext);
        overlayLayout.addView(statusPage.getView());
        progressPage = new ProgressPage(appContext);
        overlayLayout.addView(progressPage.getView());
        pageContainer.removeAllViews();
        overlayLayout.setVisibility(View.GONE);
    }

    void showToastIfValid(String message) {
        // Skips empty messages, so callers can pass an optional server message without checking it
        // first.
        if (StringUtil.isNotEmpty(message))
            MessageUtil.show(appContext, message);
    }


    private int getLoginCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(userStatPrefsName, Context.MODE_PRIVATE);
        return prefs.getInt(loginCountKey, 0);
    }


    private void startLogin(Context context, WelvarenDialogListener welvarenDialogListener) {
        // Before any UI work, each call starts the login timer, stamps lastLoginTime and
        // increments the stored login count.
        PerfTracker.start(WelvarenSDK.TAG_LOGIN);

        lastLoginTime = System.currentTimeMillis();
        openMode = 1;
        saveLoginCount(context, 1 + getLoginCount(context));
        // Any previous dialog is closed and state is reset before dialogListener is assigned,
        // since resetState would clear it. initialize must then build the dialog before
        // showDialog.
        dismissDialog();
        resetState();

        dialogListener = welvarenDialogListener;
        initialize(context);

        showDialog();
        autoLoginOrShowLogin();
    }


    /**
     * 删除账号
     */
    void removeAccount(String username) {
        // Null or blank names, and calls made while no store exists, are ignored.
        if (username == null || username.trim().length() == 0 || accountStore == null) {
            return;
        }

        Account oldAccount;
        oldAccount = accountStore.getSlot(AccountStore.CURRENT_SLOT);
        // Slots are matched by username without regard to case, unlike saveAccount, which matches
        // by suid. Matching slots are cleared before the account is removed from the list.
        if (oldAccount != null && username.equalsIgnoreCase(oldAccount.username)) {
            accountStore.setSlot(null, AccountStore.CURRENT_SLOT);
        }
        oldAccount = accountStore.getSlot(AccountStore.PREVIOUS_SLOT);
        if (oldAccount != null && username.equalsIgnoreCase(oldAccount.username)) {
            accountStore.setSlot(null, AccountStore.PREVIOUS_SLOT);
        }

        accountStore.removeByName(username);
    }


    private void startQuickLogin(Context context, WelvarenDialogListener welvarenDialogListener) {
        // Follows the same sequence as startLogin, but without the login counter or timer, and it
        // opens the login page in non-normal mode.
        lastRegisterTime = System.currentTimeMillis();
        openMode = 2;
        dismissDialog();
        resetState();

        dialogListener = welvarenDialogListener;
        initialize(context);
        showDialog();

        showQuickLoginPage();
    }

    /**
     * 显示登录失败的提示对话框
     */
    void showPasswordHint(String message) {
        // Logs the hint-open event, then shows the retry dialog with a LocaleStrings text as the
        // retry button label.
        EventLogger.log(appContext, "pwd_06", "pwd_open_hint", "");
        showRetryDialog(message, LocaleStrings.get("\u518d\u8a66\u4e00\u6b21"));
    }

    /**
     * 是否登录过
     */
    private boolean isLoginEver(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(userStatPrefsName, Context.MODE_PRIVATE);
        return prefs.getBoolean(loginEverKey, false);
    }


    final void dismissDialog() {
        // Page views are removed before dismissal. Setting dialog to null lets the next login or
        // register call start at once.
        clearPageContainer();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }


    private void showDialog() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 重置参数
     */
    final void resetState() {
        // Detaches the page views, then drops the per-session view, page and listener references
        // so the next initialize builds new ones. The account store and the current account are
        // kept.
        if (pageContainer != null) {
            pageContainer.removeAllViews();
        }

        dialogContent = null;
        rootView = null;
        overlayLayout = null;
        pageContainer = null;
        currentPage = null;
        loginPage = null;
        nameRegPage = null;
        bindPage = null;
        pendingPage = null;
        hintPage = null;
        forgotPwdPage = null;
        guestPage = null;
        statusPage = null;
        progressPage = null;
        topLine = null;
        dialogListener = null;
        lastActionTime = 0;
        accountList = null;
        accountsLoaded = false;
    }

    /**
     * 有自动登录信息时自动登录，否则显示登录界面
     */
    private void autoLoginOrShowLogin() {
        // CURRENT_SLOT is preferred and PREVIOUS_SLOT is the fallback. For example, if CURRENT is
        // empty and PREVIOUS holds an account with a non-empty autoStr, that account is
        // auto-logged in with the hint shown.
        Account account = accountStore.getSlot(AccountStore.CURRENT_SLOT);
        if (account == null) {
            account = accountStore.getSlot(AccountStore.PREVIOUS_SLOT);
        }
        if (account != null && StringUtil.isNotEmpty(account.autoStr)) {
            autoLogin(account, true);
        } else {
            // Without a usable autoStr, the login page's open event is logged and the login page
            // is shown.
            EventLogger.log(appContext, "login_01", "login_show", "");
            showLoginPage();
        }
    }

    /**
     * 创建界面最顶部的线条
     */
    private void ensureTopLine() {
        // Built once per session: a white rounded background for dialogContent and an orange line,
        // which is attached to dialogContent when that exists.
        if (topLine == null) {
            final int radius = UiHelper.dp(2f);
            topLineBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{Color.WHITE, Color.WHITE});
            topLineBackground.setCornerRadius(radius);
            topLine = new TopLineView(appContext);
            topLine.setRadius(radius);
            topLine.setColor(0xFFFF7800);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // radius is already scaled, so it is scaled again and then divided by 3.
            layoutParams.height = UiHelper.dp(radius) / 3;
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            topLine.setLayoutParams(layoutParams);
            if (dialogContent != null) {
                dialogContent.addView(topLine);
            }
            topLine.setVisibility(View.GONE);
        }
        // The method ends by setting the line to GONE, so this check passes on every call and the
        // rounded background is applied again. As a result, a later switchPage brings back the
        // background that clearDialogBackground removes for the auto-login hint.
        if (topLine.getVisibility() != View.VISIBLE) {
            if (dialogContent != null) {
                dialogContent.setBackgroundDrawable(topLineBackground);
            }
            topLine.setVisibility(View.VISIBLE);
        }
        topLine.setVisibility(View.GONE);
    }

    private void clearDialogBackground() {
        // Removes the background while the hint shows; dialogContent must already exist.
        dialogContent.setBackgroundDrawable(null);
    }

    final void clearHintPage() {
        // Marks the hint dismissed, clears it and empties the page container, without changing
        // currentPage.
        hintDismissed = true;
        if (hintPage != null) {
            hintPage.clear();
        }
        if (pageContainer != null) {
            pageContainer.removeAllViews();
        }
    }

    final void hideOverlay() {
        // Both parts are null-checked, so this can also run after resetState.
        if (overlayLayout != null) {
            overlayLayout.setVisibility(View.GONE);
        }
        if (statusPage != null) {
            statusPage.clear();
        }
    }


    final boolean isOverlayVisible() {
        return overlayLayout != null && overlayLayout.getVisibility() == View.VISIBLE;
    }


    private void clearPageContainer() {
        if (pageContainer != null) {
            pageContainer.removeAllViews();
        }
    }


    final boolean goBackPage() {
        return backToPreviousPage(true);
    }

    /**
     * 显示非普通登录模式的登录界面
     */
    final void showQuickLoginPage() {
        // Shares the login page with showLoginPage; it resets the page and turns normal-login mode
        // off.
        loginScene = LoginPage.MODE_LOGIN;

        if (loginPage == null) {
            loginPage = new LoginPage(appContext);
            loginPage.setPageListener(pageListener);
        }

        loginPage.reset();
        loginPage.setNormalLogin(false);
        switchPage(loginPage);
    }

    /**
     * 显示登录界面
     */
    final void showLoginPage() {
        // Uses the same page as showQuickLoginPage, reset and shown with normal-login mode on.
        loginScene = LoginPage.MODE_LOGIN;

        if (loginPage == null) {
            loginPage = new LoginPage(appContext);
            loginPage.setPageListener(pageListener);
        }

        loginPage.reset();
        loginPage.setNormalLogin(true);
        switchPage(loginPage);
    }

    /**
     * 显示名称注册界面
     */
    final void showNameRegPage() {
        loginScene = LoginPage.MODE_NAME_REG;
        // The open event is logged on every call, while the page itself is built once and reused.
        EventLogger.log(appContext, "reg_28", "reg_show_name_reg", "");

        if (nameRegPage == null) {
            nameRegPage = new LoginPage(appContext);
            nameRegPage.setPageListener(pageListener);
            nameRegPage.setMode(LoginPage.MODE_NAME_REG);
        }

        switchPage(nameRegPage);
    }

    /**
     * 显示email界面
     */
    final void showEmailPage() {
        loginScene = LoginPage.MODE_EMAIL;

        if (emailPage == null) {

            emailPage = new LoginPage(appContext);
            emailPage.setMode(LoginPage.MODE_EMAIL);
            emailPage.setPageListener(pageListener);
        }

        // The hint text is set on every call, so it holds pendingEmail as it is when the page is
        // shown.
        emailPage.hintText.setText("\u4fe1\u4ef6\u5df2\u7d93\u5bc4\u81f3" + pendingEmail + "\uff0c\u8acb\u767b\u9304email\u4fe1\u7bb1\uff0c\u6309\u7167\u4fe1\u4ef6\u5167\u7684\u63d0\u793a\u91cd\u7f6e\u60a8\u7684\u5bc6\u78bc\u3002");
        switchPage(emailPage);
    }


    final void showFindPasswordPage() {
        loginScene = LoginPage.MODE_FIND_PASSWORD;

        if (forgotPwdPage == null) {
            forgotPwdPage = new LoginPage(appContext);
            forgotPwdPage.setPageListener(pageListener);
            forgotPwdPage.setMode(LoginPage.MODE_FIND_PASSWORD);
        }

        switchPage(forgotPwdPage);
    }


    /**
     * 组建请求参数
     */
    protected String buildRequestParams(Account account, ClientInfo clientInfo) {
        // clientId is sent as both game_id and client_id, and channelId and deviceId are each sent
        // under two names. A null device model or OS release becomes an empty string, and
        // ParamUtil.encode joins the set into one string.
        WelvarenParameters params = new WelvarenParameters();
        params.add("oauth_token", account.accessToken);
        params.add("suid", account.suid);
        params.add("game_id", clientInfo.clientId);
        params.add("server_id", clientInfo.serverId);
        params.add("client_id", clientInfo.clientId);
        params.add("channel_id", clientInfo.channelId);
        params.add("channelId", clientInfo.channelId);
        params.add("device_id", clientInfo.deviceId);
        params.add("did", clientInfo.deviceId);
        params.add("appVersion", clientInfo.appVersion);
        params.add("sdkVersion", WelvarenSDK.SDK_VERSION);
        params.add("device", android.os.Build.MODEL == null ? "" : android.os.Build.MODEL);
        params.add("osVersion", android.os.Build.VERSION.RELEASE == null ? "" : android.os.Build.VERSION.RELEASE);
        params.add("nm", clientInfo.networkType);
        params.add("mno", clientInfo.mobileOperator);
        params.add("areaId", clientInfo.areaId);
        params.add("screen", clientInfo.screen);
        params.add("os", "android");
        params.add("deviceType", "android");
        params.add("comeFrom", clientInfo.comeFrom);
        params.add("mac", ParamUtil.macAddress(appContext));
        return ParamUtil.encode(params);
    }

    /**
     * 注销
     */
    public void logout(Activity context, WelvarenLogoutListener logoutListener) {

        // prepareLogout runs first; logout then receives the caller's listener.
        AuthHelper.prepareLogout(context);
        AuthHelper.logout(context, logoutListener);
    }

    /**
     * 登录
     */
    public void login(Context context, WelvarenDialogListener listener) {
        // The call is ignored with a log message when a dialog exists and the previous startLogin
        // ran less than 2000 ms ago. For example, a second call 1500 ms later is dropped, one 2500
        // ms later restarts the flow, and any call after the dialog is dismissed goes through.
        if (dialog != null && System.currentTimeMillis() - lastLoginTime < 2000L) {
            Log.i("sdk", "\u8bf7\u4e0d\u8981\u9891\u7e41\u8c03\u7528\u767b\u5f55\u63a5\u53e3");
        } else {
            startLogin(context, listener);
        }
    }


    public Account getCurrentAccount() {
        // Returns a new empty Account instead of null, so callers such as requestPayConfig and
        // showAccountPage can read fields without a null check. Changes to that object are not
        // kept.
        if (currentAccount == null) {
            return new Account();
        }
        return currentAccount;
    }


    /**
     * 游客登录
     *
     * @param context          appContext
     */
    public void startGuestLogin(Context context, WelvarenDialogListener welvarenDialogListener) {
        // Follows the same sequence as startLogin, without throttling or the login counter, and
        // ends on the guest page.
        openMode = 3;
        dismissDialog();
        resetState();

        dialogListener = welvarenDialogListener;

        initialize(context);

        showDialog();

        showGuestPage();
    }

    public void register(Context context, WelvarenDialogListener listener) {
        // Throttled like login, but against lastRegisterTime, which startQuickLogin sets.
        if (dialog != null && System.currentTimeMillis() - lastRegisterTime < 2000L) {
            Log.i("sdk", "\u8bf7\u4e0d\u8981\u9891\u7e41\u8c03\u7528\u767b\u5f55\u63a5\u53e3");
        } else {
            startQuickLogin(context, listener);
        }
    }

    /**
     * 是否登录
     */
    public boolean isLoggedIn() {
        return (currentAccount != null && currentAccount.isValid());
    }


    /**
     * 清除当前的账号
     */
    public void clearCurrentAccount() {
        // Only a logged-in account is cleared. Both slots are emptied so the next session does not
        // auto-login, the account stays in the saved list, and currentAccount becomes null.
        accountsLoaded = false;
        if (isLoggedIn()) {
            if (accountStore != null) {
                accountStore.setSlot(null, AccountStore.CURRENT_SLOT);
                accountStore.setSlot(null, AccountStore.PREVIOUS_SLOT);
                accountStore.addAccount(currentAccount);
            }
            currentAccount = null;
        }
    }
}
