package com.welvaren.sdk.base.network;

/**
 * The answers of the running check, shared by the probe threads and their callbacks: this
 * device's and its DNS server's address, each stage's answers for the host (A) and google.com (B),
 * and the flags that join the two answers of a stage into one record.
 */
class ProbeState {
    /**
     * These fields are volatile so that a write on one probe thread is seen by the others. This
     * does not make a check-then-set across fields atomic.
     */
    static volatile String clientIp;
    static volatile String resolverIp;

    static volatile String dnsAnswerA;
    static volatile String dnsAnswerB;
    static volatile boolean dnsAFinished;
    static volatile boolean dnsBFinished;
    static volatile boolean dnsStarted;

    static volatile String curlAnswerA;
    static volatile String curlAnswerB;
    static volatile boolean curlAFinished;
    static volatile boolean curlBFinished;
    static volatile boolean curlStarted;

    static volatile String pingRouteA;
    static volatile String pingRouteB;
    static volatile String pingRouteC;
    static volatile String pingGoogleRouteA;
    static volatile String pingGoogleRouteB;
    static volatile String pingGoogleRouteC;
    static volatile boolean pingFinished;
    static volatile boolean pingGoogleFinished;
    static volatile boolean pingStarted;

    static volatile String traceRouteA;
    static volatile String traceRouteB;
    static volatile String traceRouteC;
    static volatile String traceGoogleA;
    static volatile String traceGoogleB;
    static volatile String traceGoogleC;
}
