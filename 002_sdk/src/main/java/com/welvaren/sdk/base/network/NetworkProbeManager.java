/*
 * Runs a staged network check of a host, pairing each stage with the same probe against google.com
 * and writing one record per stage through NetProbe. startGameCheck or startSdkCheck gate a run on
 * a stored last-run time, then start paired DNS lookups. A successful host lookup starts the HTTP
 * fetches, a successful host fetch starts the pings, and the host ping starts a traceroute of the
 * host and then of google.com. Each pair shares completion flags in ProbeState, and the second
 * half to finish writes the record.
 */
package com.welvaren.sdk.base.network;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Timer;

public class NetworkProbeManager {
    private final String checkTimeKey = "CHECKTIME";
    private final String oldGameCheckKey = "OLDCHECKTIME_GAME";
    private final String oldSdkCheckKey = "OLDCHECKTIME_SDK";
    /**
     * Target of the latest start call; every record writer reads it, so a new start changes it for
     * all later records.
     */
    String host = "";
    private long lastGameCheck = 0;
    private long lastSdkCheck = 0;
    private long now = 0;
    /**
     * 5 * 60 * 1000 = 300000 ms for game checks; the next field is 30 * 60 * 1000 = 1800000 ms for
     * SDK checks.
     */
    private long gameInterval = 5 * 60 * 1000;
    private long sdkInterval = 30 * 60 * 1000;

    public NetworkProbeManager() {
    }

    /**
     * Lazily creates one shared instance; synchronized so concurrent first calls get the same
     * object.
     */
    public static synchronized NetworkProbeManager getInstance() {
        if (instance == null) {
            instance = new NetworkProbeManager();
        }
        return instance;
    }

    /**
     * Writes the DNS record, passing each lookup outcome twice, host then google.com, with the
     * client and resolver addresses, then submits.
     */
    final void runDns(final Context ctx, final int level, final int netByte) {
        NetProbe.addRecord(ctx, level, netByte, "DNS", host, "google.com", ProbeState.clientIp, ProbeState.dnsAnswerA, ProbeState.dnsAnswerA, ProbeState.resolverIp, ProbeState.dnsAnswerB, ProbeState.dnsAnswerB,
        	ProbeState.resolverIp); NetProbe.submit(ctx);
    }

    private static NetworkProbeManager instance;

    /**
     * Returns true and stores the current time under oldKey when nothing is stored yet or at least
     * interval ms have passed. For example, with interval 300000 and a stored time 200000 ms ago,
     * it returns false and keeps the stored time. Any exception makes it return false.
     */
    private boolean checkInterval(final Context ctx, long lastCheck, final String oldKey, long interval) {
        boolean ret = false;
        try {
            now = System.currentTimeMillis();
            long oldCheck = ctx.getSharedPreferences(checkTimeKey, Context.MODE_PRIVATE).getLong(oldKey, 0);
            if (oldCheck != 0) {
                if (now - oldCheck >= interval) {
                    SharedPreferences.Editor editor = ctx.getSharedPreferences(checkTimeKey, Context.MODE_PRIVATE).edit();
                    editor.putLong(oldKey, now);
                    editor.commit();
                    ret = true;
                }
            } else {
                SharedPreferences.Editor editor = ctx.getSharedPreferences(checkTimeKey, Context.MODE_PRIVATE).edit();
                editor.putLong(oldKey, now);
                editor.commit();
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Replaces any pending timer, so only the latest scheduled CURL record fires, 5000 ms later.
     */
    final void scheduleCurl(final Context ctx, final int level, final int netByte) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new CurlTimerTask(this, ctx, level, netByte), 5 * 1000);
    }

    /**
     * Writes the PING record with three route values per ping, host first and then google.com.
     */
    final void runPing(final Context ctx, final int level, final int netByte) {
        NetProbe.addRecord(ctx, level, netByte, "PING", host, "google.com", ProbeState.clientIp, ProbeState.pingRouteA, ProbeState.pingRouteB, ProbeState.pingRouteC, ProbeState.pingGoogleRouteA, ProbeState.pingGoogleRouteB,
        	ProbeState.pingGoogleRouteC); NetProbe.submit(ctx);
    }

    final void runTraceroute(final Context ctx, final int level, final int netByte) {
        NetProbe.addRecord(ctx, level, netByte, "TRACEROUTE", host, "google.com", ProbeState.clientIp, ProbeState.traceRouteA, ProbeState.traceRouteB, ProbeState.traceRouteC, ProbeState.traceGoogleA, ProbeState.traceGoogleB,
        	ProbeState.traceGoogleC); NetProbe.submit(ctx);
    }

    /**
     * Runs the first stage with level 1 and netByte 1, but only when the game interval has passed.
     */
    public void startGameCheck(final Context ctx, final String host) {
        this.host = host;

        // 监测间隔时长(单位为毫秒)
        if (checkInterval(ctx, lastGameCheck, oldGameCheckKey, gameInterval))  startCheck(ctx, host, 1, 1); // 第一步：dns解析
    }

    /**
     * Exceptions thrown while starting the threads are printed and swallowed.
     */
    public void startCheck(final Context ctx, final String host, final int level, final int netByte) {
        try {
            runGameProbes(ctx, host, level, netByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSdkCheck(final Context ctx, final String host) {
        this.host = host;

        // 监测间隔时长(单位为毫秒)
        // Same first stage as the game check but with netByte 0; only the interval and stored key
        // differ.
        if (checkInterval(ctx, lastSdkCheck, oldSdkCheckKey, sdkInterval))  startCheck(ctx, host, 1, 0); // 第一步：dns解析
    }

    /**
     * Static, so it is shared across instances and with CurlTimerTask, which cancels it.
     */
    static Timer timer = null;

    /**
     * Flags must be cleared before the threads start; otherwise a callback could see a stale
     * finished flag from a previous run and write the DNS record early.
     */
    public void runGameProbes(Context ctx, String host, int level, int netByte) {
        ProbeState.dnsAFinished = false;
        ProbeState.dnsBFinished = false;
        ProbeState.dnsStarted = false;

        new GameProbeThread(this, host, ctx, level, netByte).start();

        new GameGoogleThread(this, ctx, level, netByte).start();
    }

    /**
     * Same reset-then-start pattern for the HTTP fetch pair.
     */
    public void runSdkProbes(Context ctx, String host, int level, int netByte) {
        ProbeState.curlAFinished = false;
        ProbeState.curlBFinished = false;
        ProbeState.curlStarted = false;

        new SdkProbeThread(this, host, ctx, level, netByte).start();

        new SdkGoogleThread(this, ctx, level, netByte).start();
    }

    /**
     * Same reset-then-start pattern for the ping pair.
     */
    public void runPingProbes(Context ctx, String host, int level, int netByte) {
        ProbeState.pingFinished = false;
        ProbeState.pingGoogleFinished = false;
        ProbeState.pingStarted = false;

        new PingProbeThread(this, host, ctx, level, netByte).start();

        new PingGoogleThread(this, ctx, level, netByte).start();
    }

    /**
     * Host traceroute; its callback chains lookupDomainB for google.com.
     */
    public void lookupDomainA(final Context ctx, String host, int level, int netByte) {
        new TraceThread(this, ctx, level, netByte, host).start();
    }

    /**
     * google.com traceroute; its callback writes the TRACEROUTE record.
     */
    public void lookupDomainB(final Context ctx, String domainName, int level, int netByte) {
        new TraceSdkThread(this, ctx, level, netByte, domainName).start();
    }
}
