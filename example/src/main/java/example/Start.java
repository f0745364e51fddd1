package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.garrevex.ssjj.AuthorizeActivity;
import com.unity3d.player.UnityPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import stubs.sdk.SdkCalls;
import stubs.server.StandInServer;
import stubs.server.TrackerApi;

/**
 * The game scripts' part: launches the app's start activity under Robolectric, then makes the
 * calls a script makes, one per job, and prints what comes back. Run with the README's start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    StandInServer server;
    AuthorizeActivity activity;

    @Test
    public void run() throws Exception {
        server = StandInServer.start();
        TrackerApi.install(server);
        server.proxyHttp();
        ActivityController<AuthorizeActivity> controller = Robolectric.buildActivity(AuthorizeActivity.class).setup();
        activity = controller.get();
        say("start", "AuthorizeActivity up; UnityPlayer.currentActivity set: " + (UnityPlayer.currentActivity == activity));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("imagehook")) {
            if (item.msg.contains("res:")) {
                say("start", item.msg);
            }
        }
        media();
        server.stop();
    }

    /** Ad and analytics adapters at start, the tracker's SDK-open upload, a next-day start, a Play referrer. */
    void media() throws Exception {
        waitForUploads();
        for (String call : SdkCalls.calls) {
            say("media", call);
        }
        say("media", "tracker got " + server.requests(TrackerApi.PATH));

        int seen = SdkCalls.calls.size();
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

        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=otiga&utm_term=V&utm_content=C"));
        shadowOf(Looper.getMainLooper()).idle();
        waitForUploads();
        List<StandInServer.Request> posts = server.requests(TrackerApi.PATH);
        say("media", "after INSTALL_REFERRER tracker got " + posts.get(posts.size() - 1));
    }

    // The tracker's uploads are AsyncTasks: wait for those started so far, then run their results.
    static void waitForUploads() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void say(String job, Object what) {
        System.out.println("[" + job + "] " + what);
    }
}
