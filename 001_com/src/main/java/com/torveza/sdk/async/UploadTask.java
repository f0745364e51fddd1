/*
 * An AsyncTask whose doInBackground reads the ticket of its type from DataManager, encodes the
 * fields into a form body and POSTs it, returning whether the server answered 200. onPostExecute
 * then runs on the main thread and raises the stored count only when the result is true. The four
 * final fields are fixed at construction, so one instance serves one ticket type and, like any
 * AsyncTask, can run only once.
 */
package com.torveza.sdk.async;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.torveza.sdk.data.DataManager;
import com.torveza.sdk.data.PublicStrings;
import com.torveza.sdk.data.TicketObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the SDK_OPEN ticket as a form to the tracker and, on HTTP 200, marks its count so it is
 * sent once; on failure the count stays 0 for the next launch. The other tickets' tasks reuse it
 * with their type, URL and count key.
 */
public class UploadTask extends AsyncTask<Void, Void, Boolean> {
    private final Context mContext;
    private final DataManager.Type mType;
    private final String mUrl;
    private final String mCountKey;

    /**
     * IS_STAGE is read when the task is built, so changing it later does not change the URL of an
     * existing task.
     */
    public UploadTask(Context context) {
        this(context, DataManager.Type.SDK_OPEN, PublicStrings.IS_STAGE ? PublicStrings.SDK_OPEN_STAGE : PublicStrings.SDK_OPEN, DataManager.keyUploadCount);
    }

    UploadTask(Context context, DataManager.Type type, String url, String countKey) {
        mContext = context;
        mType = type;
        mUrl = url;
        mCountKey = countKey;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The ticket is fetched when the task runs on its background thread, so it carries what
        // DataManager holds at that point, not at construction.
        TicketObject ticket = DataManager.getInstance(mContext).getTicketByType(mType);
        Uri.Builder form = new Uri.Builder();
        add(form, PublicStrings.SERVER_COLUMN_ACTION_PAGE, ticket.action_page);
        add(form, PublicStrings.SERVER_COLUMN_ANDROID_ID, ticket.aid);
        add(form, PublicStrings.SERVER_COLUMN_DEVICE_ID, ticket.android_id);
        add(form, PublicStrings.SERVER_COLUMN_PACKAGE_NAME, ticket.packagename);
        add(form, PublicStrings.SERVER_COLUMN_IMEI, ticket.imei);
        add(form, PublicStrings.SERVER_COLUMN_IMSI, ticket.imsi);
        add(form, PublicStrings.SERVER_COLUMN_MAC, ticket.Mac);
        add(form, PublicStrings.SERVER_COLUMN_ISP, ticket.isp);
        add(form, PublicStrings.SERVER_COLUMN_PHONENO, ticket.phonenumber);
        add(form, PublicStrings.SERVER_COLUMN_PLATFORM_VERSION, ticket.platformVersion);
        add(form, PublicStrings.SERVER_COLUMN_SDK_VERSION, ticket.SDKVersion);
        add(form, PublicStrings.SERVER_COLUMN_DEVICE_NAME, ticket.deviceName);
        add(form, PublicStrings.SERVER_COLUMN_SCALE, ticket.scale);
        add(form, PublicStrings.SERVER_COLUMN_SCREEN_SIZE, ticket.screenSize);
        // count is an int and String.valueOf never yields null, so this is the one field that add
        // always puts into the form.
        add(form, PublicStrings.SERVER_COLUMN_COUNT, String.valueOf(ticket.count));
        add(form, PublicStrings.SERVER_COLUMN_GMSAID, ticket.gmsPlayIdentify);
        add(form, PublicStrings.SERVER_COLUMN_CERTIFICATE_KEY, ticket.certificate);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // getEncodedQuery joins the percent-encoded pairs with '&', for example
            // "k1=v1&k2=v%20w". That is the x-www-form-urlencoded body the header announces.
            out.write(form.build().getEncodedQuery().getBytes("UTF-8"));
            out.close();
            // getResponseCode sends the request and waits for the status. Any status other than
            // 200, even another 2xx, counts as a failure.
            int code = connection.getResponseCode();
            connection.disconnect();
            PublicStrings.TorvezaLogcat("v", mType + " upload: HTTP " + code);
            return code == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            PublicStrings.TorvezaLogcat("e", mType + " upload failed.", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        if (sent) {
            // A task that was cancelled never reaches onPostExecute, so its count is not raised.
            DataManager.addCountByKey(mCountKey, mContext);
        }
    }

    // A field the ticket has no value for is left out.
    private static void add(Uri.Builder form, String key, String value) {
        // An empty string is not null, so it is still sent, as "key=".
        if (value != null) {
            form.appendQueryParameter(key, value);
        }
    }
}
