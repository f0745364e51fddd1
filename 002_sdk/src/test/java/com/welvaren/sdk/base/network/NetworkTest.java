/*
 * Runs NetworkProbeManager's DNS, CURL, PING and TRACEROUTE checks and TemplateDownloader against
 * a local server, where ProbeApi serves files and collects the submitted records by stage. Probes
 * and downloads run off the main thread, so helpers poll the records or the downloader's current
 * task while idling the main looper. How often a check may run is kept in the "CHECKTIME" shared
 * preferences, with one key for the game check and one for the SDK check, and the tests set or
 * read those keys to steer the throttle. The download tests read the Handler message codes in the
 * order they arrive.
 */
package com.welvaren.sdk.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welvaren.sdk.ApiConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ProbeApi;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    static StandInServer server;
    static ProbeApi api;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        api = ProbeApi.install(server);
        // A 20000-byte file for normal downloads, and a 4000000-byte one large enough to still be
        // loading when a second download starts.
        api.files.put("t.tpl", new byte[20000]);
        api.files.put("big.tpl", new byte[4000000]);
        ApiConfig.baseUrl = server.baseUrl();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void forgetRecords() {
        // Records are cleared before each test so every count starts at zero.
        api.records.clear();
    }

    @After
    public void noProxy() {
        // Clears the JVM's HTTP proxy properties after each test so a proxy set in one test does
        // not carry into the next.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    /** Idles the main looper until the stage has as many records as wanted, for at most 90 s. */
    static List<JSONObject> await(String stage, int count) throws InterruptedException {
        // At most 1800 rounds of 50 ms, the 90 s limit; returns whatever records exist even if
        // fewer than wanted.
        for (int i = 0; i < 1800 && api.records(stage).size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return api.records(stage);
    }

    @Test
    public void gameCheckRunsEveryStageOnceInFiveMinutes() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        server.proxyHttp();
        NetworkProbeManager.getInstance().startGameCheck(ctx, "127.0.0.1");

        JSONObject dns = await("DNS", 1).get(0);
        assertEquals(DnsProbe.SUCCESS, dns.getString("host_a"));
        // A successful lookup is reported with net_byte 1; unknownHostSubmitsOnlyTheFailedLookup
        // sees 0 on failure.
        assertEquals(1, dns.getInt("net_byte"));
        JSONObject curl = await("CURL", 1).get(0);
        assertEquals("1", curl.getString("host_a"));
        // The proxy reaches nothing beyond this machine.
        assertEquals("0", curl.getString("ref_a"));
        JSONObject ping = await("PING", 1).get(0);
        assertEquals("127.0.0.1", ping.getString("host_a"));
        // No packets lost pinging the loopback address.
        assertEquals("0%", ping.getString("host_b"));
        JSONObject trace = await("TRACEROUTE", 1).get(0);
        assertEquals("127.0.0.1", trace.getString("host_a"));
        assertEquals("127.0.0.1", trace.getString("host_b"));
        // The route to the loopback address is one hop, to itself.
        assertEquals("1", trace.getString("host_c"));

        long checked = ctx.getSharedPreferences("CHECKTIME", 0).getLong("OLDCHECKTIME_GAME", 0);
        NetworkProbeManager.getInstance().startGameCheck(ctx, "127.0.0.1");
        // A second game check within five minutes is skipped: its stored time is unchanged, and
        // after a pause each stage still has exactly one record.
        assertEquals(checked, ctx.getSharedPreferences("CHECKTIME", 0).getLong("OLDCHECKTIME_GAME", 0));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        for (String stage : new String[] {"DNS", "CURL", "PING", "TRACEROUTE"}) {
            assertEquals(stage, 1, api.records(stage).size());
        }
    }

    @Test
    public void unknownHostSubmitsOnlyTheFailedLookup() throws Exception {
        int fetches = fetches();
        NetworkProbeManager.getInstance().startSdkCheck(RuntimeEnvironment.getApplication(), "no-such-host.invalid");

        JSONObject dns = await("DNS", 1).get(0);
        assertEquals("no-such-host.invalid", dns.getString("host"));
        assertEquals(DnsProbe.FAILURE, dns.getString("host_a"));
        assertEquals(0, dns.getInt("net_byte"));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // After the failed lookup no later stage fetches the root path, so the fetch count is
        // unchanged.
        assertEquals(fetches, fetches());
    }

    @Test
    public void sdkCheckWaitsThirtyMinutesOnItsOwnKey() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = ctx.getSharedPreferences("CHECKTIME", 0);
        // Last SDK check 29 minutes ago, under the 30-minute gap, so the check is skipped and
        // writes nothing; the game key is zeroed to show it plays no part.
        long checked = System.currentTimeMillis() - 29 * 60 * 1000;
        prefs.edit().putLong("OLDCHECKTIME_SDK", checked).putLong("OLDCHECKTIME_GAME", 0).commit();
        NetworkProbeManager.getInstance().startSdkCheck(ctx, "no-such-host.invalid");
        assertEquals(checked, prefs.getLong("OLDCHECKTIME_SDK", 0));
        Thread.sleep(300);
        assertEquals(0, api.records("DNS").size());

        // Exactly 30 minutes ago is enough to run, and the game key stays untouched.
        prefs.edit().putLong("OLDCHECKTIME_SDK", System.currentTimeMillis() - 30 * 60 * 1000).commit();
        NetworkProbeManager.getInstance().startSdkCheck(ctx, "no-such-host.invalid");
        assertEquals(1, await("DNS", 1).size());
        assertEquals(0, prefs.getLong("OLDCHECKTIME_GAME", 0));
    }

    static int fetches() {
        int n = 0;
        for (StandInServer.Request r : server.requests("/")) {
            // requests("/") may return paths below the root too, so only the root itself is
            // counted.
            if ("/".equals(r.path)) {
                n++;
            }
        }
        return n;
    }

    /** Downloads each url in turn and returns the handler's messages once one ends the last one. */
    static List<Message> download(String... urls) throws InterruptedException {
        final List<Message> messages = new ArrayList<Message>();
        // Each message is copied because the looper recycles the original once dispatch returns.
        Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(Message.obtain(msg)));
        for (String url : urls) {
            TemplateDownloader.getInstance().download(RuntimeEnvironment.getApplication(), url, handler);
        }
        // Waits until no download task is left, for at most 200 rounds of 50 ms.
        for (int i = 0; i < 200 && TemplateDownloader.getInstance().downloadTask != null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return messages;
    }

    @Test
    public void downloadReportsProgressThenSuccessAndDeletesTheFile() throws Exception {
        // The url has no scheme, and the download still succeeds.
        List<Message> messages = download("127.0.0.1:" + server.port() + "/files/t.tpl");

        Message last = messages.get(messages.size() - 1);
        // The list ends with code 4, right after a progress message (3) of 20000 bytes out of
        // 20000.
        assertEquals(4, last.what);
        Message progress = messages.get(messages.size() - 2);
        assertEquals(3, progress.what);
        assertEquals(20000, progress.arg1);
        assertEquals(20000, progress.arg2);
        assertTrue(messages.size() > 3);
        // The downloaded file is deleted once the download ends.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "test.tpl").exists());
    }

    @Test
    public void missingFileOrRefusedPortFailsWithTheCode() throws Exception {
        List<Message> messages = download(server.baseUrl() + "files/none.tpl");
        assertEquals(1, messages.size());
        assertEquals(5, messages.get(0).what);
        // A missing file fails with code 5 and the HTTP status 404 as its object.
        assertEquals(404, messages.get(0).obj);

        // Binding port 0 and closing the socket gives a free port with nothing listening, so the
        // connection is refused and the failure carries 0.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        messages = download("http://127.0.0.1:" + socket.getLocalPort() + "/files/t.tpl");
        assertEquals(1, messages.size());
        assertEquals(5, messages.get(0).what);
        assertEquals(0, messages.get(0).obj);
    }

    @Test
    public void secondDownloadCancelsTheFirst() throws Exception {
        List<Message> messages = download(server.baseUrl() + "files/big.tpl", server.baseUrl() + "files/t.tpl");

        // Starting the second download first sends code 9 for the one it replaces.
        assertEquals(9, messages.get(0).what);
        int ends = 0;
        for (Message m : messages) {
            ends += m.what == 4 || m.what == 5 ? 1 : 0;
            // Only one end message in all, and every arg2 is 0 or 20000, so no progress of the big
            // file reaches the handler.
            assertTrue(m.arg2 == 0 || m.arg2 == 20000);
        }
        assertEquals(1, ends);
        assertEquals(4, messages.get(messages.size() - 1).what);
    }
}
