/*
 * Checks what AuthorizeActivity's start-up does for the media and tracking SDKs. It covers the
 * call order recorded in SdkCalls, tracking events for login days kept in the activity_date_log
 * preferences, and the SDK-open ticket posted once to the tracker API. It also covers
 * install-referrer handling, which posts a receiver ticket and passes the intent on. HTTP goes
 * through a proxy set up by a local server that answers TrackerApi.PATH and keeps every request.
 * Background work runs on AsyncTask's serial executor, so settle waits on that executor before
 * draining the main looper.
 */
package com.garrevex.ssjj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.lanvelor.media.config.SsjjMediaConfig;
import com.torveza.sdk.data.DataManager;
import com.torveza.sdk.main.TorvezaAnalyticsTracker;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubs.sdk.SdkCalls;
import stubs.server.StandInServer;
import stubs.server.TrackerApi;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    /**
     * Started once and shared by all tests; setUp only resets its proxy and request log.
     */
    static StandInServer server;
    /**
     * Static because the receiver instance that Robolectric creates cannot be reached from the
     * test.
     */
    static final List<Intent> passedOn = new ArrayList<Intent>();

    /**
     * Registered through the package manager in installReferrerPostsReceiverTicket to check that
     * the referrer intent is forwarded.
     */
    public static class OtherReferrerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            passedOn.add(intent);
        }
    }

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = StandInServer.start();
            TrackerApi.install(server);
        }
        // Points the HTTP proxy at the server again, since
        // failedUploadLeavesTheTicketForTheNextStart points it at a closed port.
        server.proxyHttp();
        server.requests.clear();
        SdkCalls.calls.clear();
        passedOn.clear();
        // a new install each test: the tracker's singletons held the last test's application
        ReflectionHelpers.setStaticField(DataManager.class, "instance", null);
        ReflectionHelpers.setStaticField(TorvezaAnalyticsTracker.class, "instance", null);
    }

    static ActivityController<AuthorizeActivity> start() throws Exception {
        // setup runs create, start and resume, so each call counts as one app start against the
        // same preferences.
        ActivityController<AuthorizeActivity> controller = Robolectric.buildActivity(AuthorizeActivity.class).setup();
        settle();
        return controller;
    }

    // Waits for the AsyncTasks started so far, then runs what they posted to the main thread.
    static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks in order, so the latch fires only after every task queued
        // before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> calls(String prefix) {
        List<String> found = new ArrayList<String>();
        for (String call : SdkCalls.calls) {
            if (call.startsWith(prefix)) {
                found.add(call);
            }
        }
        return found;
    }

    static int count(String key) {
        // Reads the upload counters that DataManager stores in the TorvezaPref preferences, with 0
        // when a counter is missing.
        return RuntimeEnvironment.getApplication().getSharedPreferences("TorvezaPref", 0).getInt(key, 0);
    }

    static SharedPreferences dateLog() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("activity_date_log", 0);
    }

    static String daysAgo(int days) {
        // 86400000 ms is one day; the date is formatted as yyyy-MM-dd in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    static void referrer(String referrer) throws Exception {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer);
        // The broadcast is delivered on the main looper; settle then waits for the upload it
        // starts.
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        settle();
    }

    @Test
    public void startRunsEveryAdapter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device id is read only with READ_PHONE_STATE granted.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_CDMA);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ActivityController<AuthorizeActivity> controller = start();
        // One start calls each adapter once, in this order.
        assertEquals(Arrays.asList(
                "AppsFlyer.setImeiData(356938035643809)",
                "AppsFlyer.setAndroidIdData(9774d56d682e549c)",
                "AppsFlyer.startTracking(YOUR_APPSFLYER_DEV_KEY)",
                "GoogleAnalytics.newTracker(YOUR_GA_TRACKING_ID)",
                "GoogleAnalytics.send(YOUR_GA_TRACKING_ID, AuthorizeActivity, {&t=screenview})",
                "AdWords.reportWithConversionId(YOUR_ADWORD_CONVERSION_ID, 9LuVCIrP-V4Q_7L8xAM, 3.00, false)",
                "Adbert.openReturn(YOUR_ADBERT_GAME_ID, YOUR_ADBERT_APP_ID)",
                "YandexMetrica.activate(YOUR_YANDEX_KEY)",
                "YandexMetrica.enableActivityAutoTracking()",
                "Facebook.activateApp(AuthorizeActivity)"), SdkCalls.calls);
        // Only the app-activation call repeats on resume.
        controller.pause().resume();
        assertEquals(2, calls("Facebook.activateApp").size());
        // The stored SDK_OPEN ticket records the CDMA network type set above.
        assertEquals("CDMA", DataManager.getInstance(app).getTicketByType(DataManager.Type.SDK_OPEN).networkType);
    }

    @Test
    public void adbertNeedsBothIds() throws Exception {
        String appId = SsjjMediaConfig.adbert_appId;
        // With the app id empty the Adbert adapter is skipped, while the adapters after it still
        // run.
        SsjjMediaConfig.adbert_appId = "";
        try {
            start();
        } finally {
            SsjjMediaConfig.adbert_appId = appId;
        }
        assertEquals(0, calls("Adbert").size());
        assertEquals(1, calls("YandexMetrica.activate").size());
    }

    @Test
    public void loginDayEventsFromTheSecondDay() throws Exception {
        start();
        // The first start stores today as the first date and sends no tracking event.
        assertEquals(daysAgo(0), dateLog().getString("activity_date_first", null));
        assertEquals(0, calls("AppsFlyer.trackEvent").size());

        // A first date of yesterday makes the next start send the second-day event.
        dateLog().edit().putString("activity_date_first", daysAgo(1)).commit();
        start();
        assertEquals(Arrays.asList("AppsFlyer.trackEvent(second day login, {af_event_start=})"), calls("AppsFlyer.trackEvent"));
    }

    @Test
    public void loginDayEventsEachOnceWithinSixDays() throws Exception {
        // A first date two days back makes the second-day event fire once even across two starts;
        // the third-day event waits until a second date is stored.
        dateLog().edit().putString("activity_date_first", daysAgo(2)).commit();
        start();
        start();
        assertEquals(1, calls("AppsFlyer.trackEvent(second day login").size());
        assertEquals(0, calls("AppsFlyer.trackEvent(third day login").size());

        // With a stored second date of yesterday, the third-day event fires once, for a total of
        // two.
        dateLog().edit().putString("activity_date_second", daysAgo(1)).commit();
        start();
        start();
        assertEquals(1, calls("AppsFlyer.trackEvent(third day login").size());
        assertEquals(2, calls("AppsFlyer.trackEvent").size());

        SdkCalls.calls.clear();
        // Seven days after the first date, no login-day event is sent.
        dateLog().edit().clear().putString("activity_date_first", daysAgo(7)).commit();
        start();
        assertEquals(0, calls("AppsFlyer.trackEvent").size());
    }

    @Test
    public void firstStartPostsSdkOpenTicketOnce() throws Exception {
        start();
        List<StandInServer.Request> posts = server.requests(TrackerApi.PATH);
        assertEquals(1, posts.size());
        StandInServer.Request post = posts.get(0);
        // One POST per install, with parameters read from the form body.
        assertEquals("POST api.tracker.example/sdk/1.5.0/SDKOpenAndroid", post.method + " " + post.host + post.path);
        assertEquals("YOUR_TORVEZA_APP_ID", post.param("aid"));
        assertEquals("onCreate", post.param("action_page"));
        assertEquals("com.garrevex.ssjj", post.param("packagename"));
        assertEquals("1.5.0", post.param("SDKVersion"));
        assertEquals("1", post.param("count"));
        assertEquals(Build.MODEL, post.param("deviceName"));
        // A start from the app itself sends no Certified_Key.
        assertNull(post.param("Certified_Key"));
        assertEquals(1, count(DataManager.keyUploadCount));

        // Once the upload counter is 1, later starts post nothing.
        start();
        assertEquals(1, server.requests(TrackerApi.PATH).size());
    }

    @Test
    public void failedUploadLeavesTheTicketForTheNextStart() throws Exception {
        // The port is freed again, so the proxy refuses the connection and the upload fails.
        ServerSocket closed = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        closed.close();
        start();
        assertEquals(0, count(DataManager.keyUploadCount));

        server.proxyHttp();
        // An error status also counts as a failure and leaves the counter at 0.
        server.route(TrackerApi.PATH, request -> StandInServer.Reply.status(503));
        start();
        assertEquals(0, count(DataManager.keyUploadCount));

        TrackerApi.install(server);
        start();
        // Only the 503 attempt and this successful one reached the server; the refused one never
        // got there.
        assertEquals(2, server.requests(TrackerApi.PATH).size());
        assertEquals(1, count(DataManager.keyUploadCount));
    }

    @Test
    public void installReferrerPostsReceiverTicket() throws Exception {
        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "com.garrevex.ssjj";
        other.activityInfo.name = OtherReferrerReceiver.class.getName();
        // A second receiver for the same action in this package, which the referrer should be
        // passed on to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent("com.android.vending.INSTALL_REFERRER"), other);

        // utm_term becomes aid, utm_content becomes Certified_Key, and the post goes to the Web
        // variant of the path.
        referrer("utm_source=otiga&utm_term=V&utm_content=C");
        List<StandInServer.Request> posts = server.requests(TrackerApi.PATH);
        assertEquals(1, posts.size());
        StandInServer.Request post = posts.get(0);
        assertEquals("api.tracker.example/sdk/1.5.0/WebSDKOpenAndroid", post.host + post.path);
        assertEquals("V", post.param("aid"));
        assertEquals("C", post.param("Certified_Key"));
        assertEquals("TorvezaReceiver", post.param("action_page"));
        assertEquals(1, count(DataManager.keyReceiverCount));
        // The original intent reaches the other receiver with its referrer intact.
        assertEquals(1, passedOn.size());
        assertEquals("utm_source=otiga&utm_term=V&utm_content=C", passedOn.get(0).getStringExtra("referrer"));
    }

    @Test
    public void referrerOfAnotherSourcePostsNothingAndOnlyTheFirstCounts() throws Exception {
        // A referrer with another source posts nothing; the later matching one posts nothing
        // either, as only the first referrer is handled.
        referrer("utm_source=google&utm_term=V&utm_content=C");
        referrer("utm_source=otiga&utm_term=V&utm_content=C");
        assertEquals(0, server.requests(TrackerApi.PATH).size());
        assertEquals(0, count(DataManager.keyReceiverCount));
    }

    @Test
    public void referrerWithoutCertificatePostsNothing() throws Exception {
        // utm_content has no value here, so there is no key and nothing is posted.
        referrer("utm_content&utm_source=otiga&utm_term=V");
        assertEquals(0, server.requests(TrackerApi.PATH).size());
    }
}
