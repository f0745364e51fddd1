package com.welvaren.sdk.base.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.welvaren.sdk.ApiConfig;

import org.json.JSONObject;
import org.junit.AfterClass;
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

        NetworkProbeManager.getInstance().startGameCheck(ctx, "127.0.0.1");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, await("DNS", 1).size());
    }
}
