package com.welvaren.sdk.base.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.welvaren.sdk.ApiConfig;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.ProbeApi;
import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkProbeTest {
    static StandInServer server;
    static ProbeApi api;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        api = ProbeApi.install(server);
        server.proxyHttp();
        ApiConfig.baseUrl = server.baseUrl();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    @Before
    public void forgetRecords() {
        api.records.clear();
    }

    /** Idles the main looper until the stage has as many records as wanted, for at most 90 s. */
    static List<JSONObject> await(String stage, int count) throws InterruptedException {
        for (int i = 0; i < 1800 && api.records(stage).size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return api.records(stage);
    }

    @Test
    public void gameCheckRunsEveryStageOnceInFiveMinutes() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        NetworkProbeManager.getInstance().startGameCheck(ctx, "127.0.0.1");

        JSONObject dns = await("DNS", 1).get(0);
        assertEquals(DnsProbe.SUCCESS, dns.getString("host_a"));
        assertEquals(1, dns.getInt("net_byte"));
        JSONObject curl = await("CURL", 1).get(0);
        assertEquals("1", curl.getString("host_a"));
        // The proxy reaches nothing beyond this machine.
        assertEquals("0", curl.getString("ref_a"));
        JSONObject ping = await("PING", 1).get(0);
        assertEquals("127.0.0.1", ping.getString("host_a"));
        assertEquals("0%", ping.getString("host_b"));
        JSONObject trace = await("TRACEROUTE", 1).get(0);
        assertEquals("127.0.0.1", trace.getString("host_a"));
        assertEquals("127.0.0.1", trace.getString("host_b"));
        assertEquals("1", trace.getString("host_c"));

        long checked = ctx.getSharedPreferences("CHECKTIME", 0).getLong("OLDCHECKTIME_GAME", 0);
        NetworkProbeManager.getInstance().startGameCheck(ctx, "127.0.0.1");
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
        assertEquals(fetches, fetches());
    }

    @Test
    public void sdkCheckWaitsThirtyMinutesOnItsOwnKey() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = ctx.getSharedPreferences("CHECKTIME", 0);
        long checked = System.currentTimeMillis() - 29 * 60 * 1000;
        prefs.edit().putLong("OLDCHECKTIME_SDK", checked).putLong("OLDCHECKTIME_GAME", 0).commit();
        NetworkProbeManager.getInstance().startSdkCheck(ctx, "no-such-host.invalid");
        assertEquals(checked, prefs.getLong("OLDCHECKTIME_SDK", 0));
        Thread.sleep(300);
        assertEquals(0, api.records("DNS").size());

        prefs.edit().putLong("OLDCHECKTIME_SDK", System.currentTimeMillis() - 30 * 60 * 1000).commit();
        NetworkProbeManager.getInstance().startSdkCheck(ctx, "no-such-host.invalid");
        assertEquals(1, await("DNS", 1).size());
        assertEquals(0, prefs.getLong("OLDCHECKTIME_GAME", 0));
    }

    static int fetches() {
        int n = 0;
        for (StandInServer.Request r : server.requests("/")) {
            if ("/".equals(r.path)) {
                n++;
            }
        }
        return n;
    }
}
