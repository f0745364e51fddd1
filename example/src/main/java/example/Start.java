package example;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garrevex.ssjj.AuthorizeActivity;
import com.unity3d.player.UnityPlayer;
import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.network.NetworkProbeManager;
import com.welvaren.sdk.base.network.TemplateDownloader;
import com.welvaren.sdk.pay.RechargeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.AccountApi;
import stubs.server.PayApi;
import stubs.server.ProbeApi;
import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game scripts' part: launches the app's start activity under Robolectric, then makes the
 * calls a script makes, one per job, and prints what comes back. Run with the README's start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    StandInServer server;
    AuthorizeActivity activity;
    AccountApi accounts;

    @Test
    public void run() throws Exception {
        server = StandInServer.start();
        ActivityController<AuthorizeActivity> controller = Robolectric.buildActivity(AuthorizeActivity.class).setup();
        activity = controller.get();
        say("start", "AuthorizeActivity up; UnityPlayer.currentActivity set: " + (UnityPlayer.currentActivity == activity));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("imagehook")) {
            if (item.msg.contains("res:")) {
                say("start", item.msg);
            }
        }
        net();
        login();
        pay();
        server.stop();
    }

    /** Network diagnostics of the stand-in server's host, then a template download from it. */
    void net() throws Exception {
        ProbeApi probes = ProbeApi.install(server);
        server.proxyHttp();
        ApiConfig.baseUrl = server.baseUrl();
        NetworkProbeManager.getInstance().startGameCheck(activity, "127.0.0.1");
        for (String stage : new String[] {"DNS", "CURL", "PING", "TRACEROUTE"}) {
            for (int i = 0; i < 1800 && probes.records(stage).isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            say("net", "record submitted: " + probes.records(stage));
        }
        probes.files.put("test.tpl", new byte[10000]);
        final List<String> messages = new ArrayList<String>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add("what=" + msg.what + (msg.what == 3 ? " " + msg.arg1 + "/" + msg.arg2 : " " + msg.obj)));
        TemplateDownloader.getInstance().download(activity, "127.0.0.1:" + server.port() + "/files/test.tpl", handler);
        for (int i = 0; i < 200 && !String.valueOf(messages).matches(".*what=[45].*"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        say("net", "template download: " + messages);
    }

    /** A user the server knows logs in through the login dialog; prints what the game gets. */
    void login() throws Exception {
        accounts = AccountApi.install(server);
        ApiConfig.baseUrl = accounts.baseUrl();
        accounts.addUser("demo_player", "demo123");
        final Bundle[] result = new Bundle[1];
        LoginManager.getInstance().login(activity, new WelvarenDialogListener() {
            public void onComplete(Bundle bundle) {
                result[0] = bundle;
            }

            public void onCancel() {
                say("login", "cancelled");
            }

            public void onError(DialogError error) {
            }

            public void onWelvarenException(WelvarenException e) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> fields = new ArrayList<View>();
        collect(dialog.getWindow().getDecorView(), fields);
        ((EditText) fields.get(0)).setText("demo_player");
        ((EditText) fields.get(1)).setText("demo123");
        say("login", "dialog shown; typed the name and password, tapping " + ((Button) fields.get(2)).getText());
        fields.get(2).performClick();
        for (int i = 0; i < 200 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        for (String key : new String[] {"suid", "username", "timestamp", "suidSignStr", "signStr", "targetServerId", "common"}) {
            say("login", key + " = " + (result[0] == null ? null : result[0].getString(key)));
        }
        say("login", "dialog closed: " + !dialog.isShowing() + "; logged in: " + LoginManager.getInstance().isLoggedIn());
    }

    /**
     * The logged-in user's recharge screen: the bean form with the balance and a conversion, then a
     * MyCard top-up, which the stand-in answers unpaid.
     */
    void pay() throws Exception {
        PayApi.install(server, accounts);
        accounts.users.get("demo_player").platMoney = 800;
        RechargeView recharge = new RechargeView(activity);
        recharge.mycardButton.setVisibility(View.VISIBLE);
        activity.setContentView(recharge.rootLayout);
        WelvarenTradeInfo info = new WelvarenTradeInfo();
        info.money = "500";
        info.callbackInfo = "demo-role";
        recharge.showBeanRecharge(info);
        for (int i = 0; i < 200 && (RechargeView.balanceView.length() == 0 || recharge.goldResultView.length() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        say("pay", "recharge screen shown; balance " + RechargeView.balanceView.getText() + ", 500 beans give gold " + recharge.goldResultView.getText());
        recharge.backButton.performClick();
        recharge.mycardButton.performClick();
        recharge.pointCardButton.performClick();
        for (int i = 0; i < 200 && recharge.mycardLayout == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<View> fields = new ArrayList<View>();
        collect(recharge.mycardLayout, fields);
        ((EditText) fields.get(0)).setText("MC-DEMO-0001");
        ((EditText) fields.get(1)).setText("card-pwd");
        recharge.mycardSaveButton.performClick();
        for (int i = 0; i < 200 && recharge.mycardLayout.getParent() != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ArrayList<View> panel = new ArrayList<View>();
        recharge.scrollContent.findViewsWithText(panel, "訂單號", View.FIND_VIEWS_WITH_TEXT);
        ViewGroup result = (ViewGroup) panel.get(0).getParent();
        for (int i = 0; i < result.getChildCount(); i++) {
            say("pay", "card top-up reply: " + ((TextView) result.getChildAt(i)).getText());
        }
    }

    /** The shown text fields and buttons of a view tree, in order. */
    static void collect(View view, List<View> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText || view instanceof Button) {
            into.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    static void say(String job, Object what) {
        System.out.println("[" + job + "] " + what);
    }
}
