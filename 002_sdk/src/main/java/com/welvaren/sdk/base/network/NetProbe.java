package com.welvaren.sdk.base.network;

import android.content.Context;

import com.welvaren.sdk.ApiConfig;
import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.client.HttpMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the records of the stages and sends them to the SDK server.
 */
class NetProbe {
    /**
     * The order must match the values array in addRecord, because value i is stored under
     * COLUMNS[i].
     */
    static final String[] COLUMNS = {"level", "net_byte", "stage", "host", "ref_host", "client_ip", "host_a", "host_b", "host_c", "ref_a", "ref_b", "ref_c"};
    static final List<JSONObject> pending = new ArrayList<JSONObject>();

    /**
     * Adds one stage's record; the probe threads call this at the same time, so it is synchronized.
     */
    static void addRecord(Context ctx, int level, int netByte, String stage, String host, String refHost, String clientIp, String hostA, String hostB, String hostC,
            String refA, String refB, String refC) {
        Object[] values = {level, netByte, stage, host, refHost, clientIp, hostA, hostB, hostC, refA, refB, refC};
        JSONObject record = new JSONObject();
        try {
            for (int i = 0; i < COLUMNS.length; i++)
                record.put(COLUMNS[i], values[i] == null ? JSONObject.NULL : values[i]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        synchronized (pending) {
            pending.add(record);
        }
    }

    /**
     * Posts the pending records, as a JSON array in the form field "records", and clears them.
     */
    static void submit(Context ctx) {
        RequestParams params = new RequestParams();
        // Serialising and clearing under one lock means no record is sent twice or lost. Records
        // added after this point wait for the next submit; the HTTP send runs outside the lock.
        synchronized (pending) {
            // With no records, no request is sent.
            if (pending.isEmpty())
                return;
            params.addQueryStringParameter("records", new JSONArray(pending).toString());
            pending.clear();
        }
        new HttpUtils().send(HttpMethod.POST, ApiConfig.baseUrl + "service/net/report", params, new SubmitCallback());
    }
}
