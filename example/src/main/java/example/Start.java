/*
 * Launches the app's start activity under Robolectric against a local test server, makes the calls
 * a game script makes and prints each result with say. run starts the server with the tracker
 * routes and launches the activity twice. It then calls the jobs in a fixed order: bridge, pushes,
 * media, net, login, pay, pad. The order matters: login installs the account routes and sets
 * accounts, which pay hands to PayApi, and net and login each repoint ApiConfig.baseUrl. Waits
 * pump the main looper while background threads work. Nothing asserts, so a step that never
 * finishes is printed as it stands.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garrevex.ssjj.AndroidFunction;
import com.garrevex.ssjj.AuthorizeActivity;
import com.garrevex.ssjj.R;
import com.garrevex.ssjj.push.Push;
import com.garrevex.ssjj.tool.Cocos2dxEditBoxDialog;
import com.ngds.pad.PadServiceBinder;
import com.unity3d.player.UnityPlayer;
import com.utils.KMPMatch;
import com.utils.PermissionUtil;
import com.welvaren.net.DialogError;
import com.welvaren.net.WelvarenDialogListener;
import com.welvaren.net.WelvarenException;
import com.welvaren.net.WelvarenTradeInfo;
import com.welvaren.sdk.ApiConfig;
import com.welvaren.sdk.base.login.LoginManager;
import com.welvaren.sdk.base.network.NetworkProbeManager;
import com.welvaren.sdk.base.network.TemplateDownloader;
import com.welvaren.sdk.pay.RechargeView;
import com.xj.gamesir.floatwindow.FloatIconView;
import com.xj.gamesir.floatwindow.FloatWindowManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import misc.AudioRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import tools.PhoneTools;

import stubs.sdk.SdkCalls;
import stubs.server.AccountApi;
import stubs.server.PayApi;
import stubs.server.ProbeApi;
import stubs.server.StandInServer;
import stubs.server.TrackerApi;

/**
 * The game scripts' part: launches the app's start activity under Robolectric, then makes the
 * calls a script makes, one per job, and prints what comes back. Run with the README's start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Started in run and stopped at its end; each job installs its routes on this one server.
     */
    StandInServer server;
    AuthorizeActivity activity;
    /**
     * Set by login and read by pay.
     */
    AccountApi accounts;

    @Test
    public void run() throws Exception {
        server = StandInServer.start();
        // The tracker routes go in before the first launch, so the start-up uploads that media
        // later prints can reach them.
        TrackerApi.install(server);
        server.proxyHttp();
        ActivityController<AuthorizeActivity> controller = Robolectric.buildActivity(AuthorizeActivity.class).setup();
        activity = controller.get();
        // Shows whether launching the activity handed it to UnityPlayer.currentActivity.
        say("start", "AuthorizeActivity up; UnityPlayer.currentActivity set: " + (UnityPlayer.currentActivity == activity));
        // Echoes the imagehook log lines of the first start that mention res:.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("imagehook")) {
            if (item.msg.contains("res:")) {
                say("start", item.msg);
            }
        }
        Robolectric.buildActivity(AuthorizeActivity.class).setup();
        // Counts the copy lines in the whole log, from both starts, which shows whether the second
        // start copied its bundles again.
        int copies = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("imagehook")) {
            copies += item.msg.startsWith("copy ") ? 1 : 0;
        }
        say("start", "after a second start, bundles copied in all: " + copies);
        bridge();
        pushes();
        media();
        net();
        login();
        pay();
        pad();
        server.stop();
    }

    /** Clipboard, text input, voice and the byte search, as the game scripts call them. */
    void bridge() throws Exception {
        AndroidFunction function = new AndroidFunction();
        function.Initialize(activity);
        function.copyToClipboard("剪贴板 text");
        // Idles between copy and read so that any clipboard work posted to the main thread has
        // run.
        idle();
        say("clipboard", "getFromClipboard() = " + function.getFromClipboard());

        Cocos2dxEditBoxDialog dialog = new Cocos2dxEditBoxDialog(activity, "", "", 0, 0, 1, 8, 300, 200, 20, 300, 60);
        dialog.show();
        idle();
        // The text field is the first child of the dialog content's first child.
        EditText edit = (EditText) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        edit.setText("hello, world");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Prints the last two Unity messages, so at least two must exist or subList throws.
        say("text input", "typed \"hello, world\" (max 8), pressed Done; Unity got " + UnityPlayer.messages.subList(UnityPlayer.messages.size() - 2, UnityPlayer.messages.size())
                + "; dialog showing: " + dialog.isShowing());

        // Records to AudioRecord.3gp in the files dir. The amplitude and getAmplitudeEMA are read
        // while recording, before stop.
        AudioRecorder.start();
        say("voice", "recording to " + new File(PhoneTools.getFilesDir(), "AudioRecord.3gp") + "; amplitude " + AudioRecorder.getAmplitude()
                + ", EMA " + AudioRecorder.getAmplitudeEMA());
        AudioRecorder.stop();
        say("voice", "CheckRecordAudio() = " + PermissionUtil.CheckRecordAudio() + " (0: the microphone records)");
        // In abaabab the pattern abab first starts at byte 3 (aba|abab). The second call searches
        // for a byte that does not occur.
        say("kmp", "indexOf(\"abaabab\", \"abab\") = " + KMPMatch.indexOf("abaabab".getBytes(), "abab".getBytes())
                + ", indexOf(\"abc\", \"x\") = " + KMPMatch.indexOf("abc".getBytes(), "x".getBytes()));
    }

    /** Scheduled pushes from an XML, a delayed push that fires, and the boot re-registration. */
    void pushes() {
        // Five events covering types 1 to 4; the last one carries close set to 1.
        String xml = "<pushs><event><title>每日</title><content>daily 20:00</content><type>1</type><hour>20</hour><min>0</min></event>"
                + "<event><title>每周</title><content>Sundays 10:30</content><type>2</type><day>0</day><hour>10</hour><min>30</min></event>"
                + "<event><title>一次</title><content>Dec 31 23:00</content><type>3</type><month>12</month><day>31</day><hour>23</hour><min>0</min></event>"
                + "<event><title>回来</title><content>no login for 2 days</content><type>4</type><day>2</day></event>"
                + "<event><title>关闭</title><content>closed</content><type>1</type><hour>9</hour><min>0</min><close>1</close></event></pushs>";
        // Writes the XML to Push.xml under the files dir, whose size is printed next, and
        // schedules alarms from it.
        Push.regPushs(activity.getFilesDir().getPath(), "push", xml);
        AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(manager);
        say("pushes", "Push.xml written: " + new File(activity.getFilesDir(), "Push.xml").length() + " bytes");
        printAlarms(alarms);

        // Cancels each alarm by its PendingIntent, so the list printed after the boot broadcast
        // holds only what re-registration set from the stored file.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            manager.cancel(alarm.operation);
        }
        activity.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Lets the boot receiver run.
        idle();
        say("boot", "after BOOT_COMPLETED, from the stored Push.xml:");
        printAlarms(alarms);

        // 1.5f is the delay. The printed trigger time minus now shows its length in ms.
        Push.addDelayPush(1.5f, "延时", "delayed push");
        // Takes the next alarm due as the delayed push. Firing it delivers its intent, and idle
        // lets the receiver post the notification.
        ShadowAlarmManager.ScheduledAlarm delayed = alarms.peekNextScheduledAlarm();
        say("delayed push", "alarm in " + (delayed.triggerAtTime - System.currentTimeMillis()) + " ms; firing it");
        alarms.fireAlarm(delayed);
        idle();
        // For each notification, prints its title, its text, whether its icon is ic_launcher and
        // the short class name of the component its tap intent starts.
        for (Notification n : shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            say("delayed push", "notification \"" + shadowOf(n).getContentTitle() + "\" / \"" + shadowOf(n).getContentText()
                    + "\", icon is ic_launcher: " + (n.icon == R.drawable.ic_launcher) + ", tap opens "
                    + shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName());
        }
    }

    static void printAlarms(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Each alarm's saved intent carries the push id and content as extras.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // %tF %<tR prints the trigger time as date and hour:minute, with < reusing the same
            // argument. interval / 3600000 turns ms into whole hours, so 86400000 → 24, and a
            // one-off alarm shows 0.
            say("pushes", String.format("alarm %d \"%s\" at %tF %<tR, repeats every %d h", intent.getIntExtra("id", 0),
                    intent.getStringExtra("content"), alarm.triggerAtTime, alarm.interval / 3600000));
        }
    }

    /** Ad and analytics adapters at start, the tracker's SDK-open upload, a next-day start, a Play referrer. */
    void media() throws Exception {
        // The start-up uploads must finish before the recorded SDK calls and tracker requests are
        // printed.
        waitForUploads();
        for (String call : SdkCalls.calls) {
            say("media", call);
        }
        say("media", "tracker got " + server.requests(TrackerApi.PATH));

        // Remembers how many SDK calls exist, so only those from the next start are printed.
        int seen = SdkCalls.calls.size();
        // Backdates the stored first-activity date by one day (86400000 ms), formatted yyyy-MM-dd,
        // so the next launch looks like a start on a later day.
        activity.getSharedPreferences("activity_date_log", 0).edit()
                .putString("activity_date_first", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L))).commit();
        Robolectric.buildActivity(AuthorizeActivity.class).setup();
        waitForUploads();
        for (String call : SdkCalls.calls.subList(seen, SdkCalls.calls.size())) {
            if (call.startsWith("AppsFlyer.trackEvent")) {
                say("media", "start a day later: " + call);
            }
        }
        say("media", "start a day later: tracker posts so far " + server.requests(TrackerApi.PATH).size() + " (SDK_OPEN goes once)");

        // An install-referrer broadcast with a utm query string; the tracker's latest request
        // after it is printed.
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=otiga&utm_term=V&utm_content=C"));
        idle();
        waitForUploads();
        List<StandInServer.Request> posts = server.requests(TrackerApi.PATH);
        say("media", "after INSTALL_REFERRER tracker got " + posts.get(posts.size() - 1));
    }

    // The tracker's uploads are AsyncTasks: wait for those started so far, then run their results.
    static void waitForUploads() throws Exception {
        // SERIAL_EXECUTOR runs one task at a time in submission order, so this countdown runs only
        // after every upload queued before it. The wait lasts up to 30 s, and a timeout is not
        // reported.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
        // Runs the onPostExecute steps those tasks posted to the main thread.
        idle();
    }

    /** Network diagnostics of the stand-in server's host, then a template download from it. */
    void net() throws Exception {
        // The probe routes record, per stage, what the diagnostics submit; their files map serves
        // downloads.
        ProbeApi probes = ProbeApi.install(server);
        server.proxyHttp();
        // Repointed at this server for the diagnostics; login changes it again later.
        ApiConfig.baseUrl = server.baseUrl();
        NetworkProbeManager.getInstance().startGameCheck(activity, "127.0.0.1");
        // For each stage, waits up to 1800 × 50 ms = 90 s for a record, then prints what arrived,
        // which is an empty list on timeout.
        for (String stage : new String[] {"DNS", "CURL", "PING", "TRACEROUTE"}) {
            for (int i = 0; i < 1800 && probes.records(stage).isEmpty(); i++) {
                idle();
                Thread.sleep(50);
            }
            say("net", "record submitted: " + probes.records(stage));
        }
        // A 10000-byte file of zeros for the download.
        probes.files.put("test.tpl", new byte[10000]);
        final List<String> messages = new ArrayList<String>();
        // Logs every message the downloader posts as its what, followed by arg1/arg2 when what is
        // 3 and by obj otherwise.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add("what=" + msg.what + (msg.what == 3 ? " " + msg.arg1 + "/" + msg.arg2 : " " + msg.obj)));
        // The URL has host and port but no scheme.
        TemplateDownloader.getInstance().download(activity, "127.0.0.1:" + server.port() + "/files/test.tpl", handler);
        // Stops once any logged message has what 4 or 5, matched on the list's text, or after 200
        // × 50 ms = 10 s.
        for (int i = 0; i < 200 && !String.valueOf(messages).matches(".*what=[45].*"); i++) {
            idle();
            Thread.sleep(50);
        }
        say("net", "template download: " + messages);
    }

    static void idle() {
        // Runs the tasks already due on the main looper; it does not wait for other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user the server knows logs in through the login dialog; prints what the game gets. */
    void login() throws Exception {
        // The account routes join the same server, and baseUrl now points at them for login and
        // pay.
        accounts = AccountApi.install(server);
        ApiConfig.baseUrl = accounts.baseUrl();
        accounts.addUser("demo_player", "demo123");
        // One-slot array so the listener can pass the bundle out; it stays null until login
        // completes.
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
        idle();
        // The login dialog is the latest one shown. Its visible fields are name, password and the
        // submit button, in that order.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> fields = new ArrayList<View>();
        collect(dialog.getWindow().getDecorView(), fields);
        ((EditText) fields.get(0)).setText("demo_player");
        ((EditText) fields.get(1)).setText("demo123");
        say("login", "dialog shown; typed the name and password, tapping " + ((Button) fields.get(2)).getText());
        fields.get(2).performClick();
        // Waits up to 10 s for onComplete.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            idle();
            Thread.sleep(50);
        }
        // Prints the listed keys of the bundle the game receives, or null for each one if login
        // never completed.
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
        // PayApi needs the accounts set by login, so pay has to run after it.
        PayApi.install(server, accounts);
        // The balance the bean form then shows.
        accounts.users.get("demo_player").platMoney = 800;
        RechargeView recharge = new RechargeView(activity);
        recharge.mycardButton.setVisibility(View.VISIBLE);
        activity.setContentView(recharge.rootLayout);
        WelvarenTradeInfo info = new WelvarenTradeInfo();
        // The bean form starts from this amount, and the printed gold is its conversion.
        info.money = "500";
        info.callbackInfo = "demo-role";
        recharge.showBeanRecharge(info);
        // Waits up to 10 s until both the balance and the gold text are filled.
        for (int i = 0; i < 200 && (RechargeView.balanceView.length() == 0 || recharge.goldResultView.length() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        say("pay", "recharge screen shown; balance " + RechargeView.balanceView.getText() + ", 500 beans give gold " + recharge.goldResultView.getText());
        recharge.backButton.performClick();
        recharge.mycardButton.performClick();
        recharge.pointCardButton.performClick();
        // The card layout is built later, and collect needs it non-null.
        for (int i = 0; i < 200 && recharge.mycardLayout == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        List<View> fields = new ArrayList<View>();
        // Its visible fields, in order: card number, then password.
        collect(recharge.mycardLayout, fields);
        ((EditText) fields.get(0)).setText("MC-DEMO-0001");
        ((EditText) fields.get(1)).setText("card-pwd");
        recharge.mycardSaveButton.performClick();
        // The form is detached once the reply arrives, and a result panel replaces it.
        for (int i = 0; i < 200 && recharge.mycardLayout.getParent() != null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ArrayList<View> panel = new ArrayList<View>();
        // Finds the result panel by its order-number label; get(0) throws if no view has that
        // text.
        recharge.scrollContent.findViewsWithText(panel, "訂單號", View.FIND_VIEWS_WITH_TEXT);
        // Prints each child of the label's parent, casting every child to TextView.
        ViewGroup result = (ViewGroup) panel.get(0).getParent();
        for (int i = 0; i < result.getChildCount(); i++) {
            say("pay", "card top-up reply: " + ((TextView) result.getChildAt(i)).getText());
        }
    }

    /** The shown text fields and buttons of a view tree, in order. */
    static void collect(View view, List<View> into) {
        // A hidden or GONE container is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Depth-first walk in child order, so list positions follow the layout.
        if (view instanceof EditText || view instanceof Button) {
            into.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** A pad-service pad presses A and moves the left stick; the float service shows the pad icon. */
    void pad() throws Exception {
        // Calls the pad listener directly with a key-down and a left-stick move. The loop below
        // prints the Unity messages that contain .Response(6.
        PadServiceBinder.getInstance(activity).listener.onKeyDown(96, null);
        PadServiceBinder.getInstance(activity).listener.onLeftStick(0.5f, -1f, null);
        for (String m : UnityPlayer.messages) {
            if (m.contains(".Response(6")) {
                say("pad", "Unity got " + m);
            }
        }
        View icon = null;
        // Polls up to 150 × 20 ms = 3 s for a FloatIconView among the views the window manager
        // holds, read through its Robolectric shadow.
        for (int i = 0; i < 150 && icon == null; i++) {
            Thread.sleep(20);
            idle();
            for (View v : ((ShadowWindowManagerImpl) Shadow.extract(FloatWindowManager.getWindowManager(activity))).getViews()) {
                icon = v instanceof FloatIconView ? v : icon;
            }
        }
        say("pad", "floating pad icon shown: " + (icon != null) + ", pad connected: " + FloatWindowManager.isConnected());
    }

    static void say(String job, Object what) {
        // Prints one line to stdout, tagged with the job's name in brackets.
        System.out.println("[" + job + "] " + what);
    }
}
