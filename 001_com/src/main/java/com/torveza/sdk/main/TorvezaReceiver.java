/*
 * Handles the Play Store install-referrer broadcast, acting on it only while a counter persisted
 * by DataManager is still zero. It parses utm_source, utm_term and utm_content from the referrer
 * query string. When the source is "otiga" and both other values are present, it passes term and
 * content to TorvezaAnalyticsTracker. It then forwards the same intent to each other
 * install-referrer receiver declared in this app's own package by creating that receiver through
 * reflection.
 */
package com.torveza.sdk.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.torveza.sdk.data.DataManager;
import com.torveza.sdk.data.PublicStrings;

import java.util.List;

public class TorvezaReceiver extends BroadcastReceiver {
//   Tag for debug
    public static final String Tag="Torveza1.5.0";

//    Campaign Source
    private String Campaign_Source;
//    Campaign Name
    private String Campaign_Name;
//    Campaign Medium
    private String Campaign_Medium;
//    Campaign Term
    private String Campaign_Term;
//    Campaign Content
    private String Campaign_Content;

    @Override
    public final void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        if (action != null && TextUtils.equals(action, "com.android.vending.INSTALL_REFERRER")) {

            // The counter is incremented before parsing, so a later broadcast is ignored even if
            // this one's referrer could not be parsed.
            if (DataManager.getCountByKey(DataManager.keyReceiverBroadcastCount,context)==0){
                DataManager.addCountByKey(DataManager.keyReceiverBroadcastCount,context);

                try {
                    String referrer = intent.getStringExtra("referrer");
                    PublicStrings.TorvezaLogcat("v", "Receive referrer : " + referrer);

                    String[] params;
                    // A missing referrer extra makes split throw, which the catch below absorbs;
                    // the fields stay null, the tracker call is skipped, and forwarding still
                    // runs.
                    params = referrer.split("&");
                    // For "utm_source=otiga&utm_term=12&utm_content=ab" this sets Source "otiga",
                    // Term "12" and Content "ab". Other keys such as utm_medium are ignored, and a
                    // repeated key keeps its last value.
                    for (String p: params) {

                        if(p.startsWith("utm_source=")){
                            Campaign_Source = p.substring("utm_source=".length());
                            PublicStrings.TorvezaLogcat("v", "utm_source=" + Campaign_Source);
                        }else if(p.startsWith("utm_term=")){
                            Campaign_Term = p.substring("utm_term=".length());
                            PublicStrings.TorvezaLogcat("v", "utm_term=" + Campaign_Term);
                        }else if(p.startsWith("utm_content=")){
                            Campaign_Content = p.substring("utm_content=".length());
                            PublicStrings.TorvezaLogcat("v", "utm_content=" + Campaign_Content);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (Campaign_Source != null){
                    // All three values must be present; a missing term or content means nothing is
                    // reported.
                    if (Campaign_Source.equals("otiga") && Campaign_Content != null && Campaign_Term != null) {
                        TorvezaAnalyticsTracker.getInstance(context).setReceiverVendorId(Campaign_Term, Campaign_Content);
                        TorvezaAnalyticsTracker.getInstance(context).setReceiver("TorvezaReceiver");
                    }
                }

                try {

                    List<ResolveInfo> receivers;
                    Intent intentRe = new Intent("com.android.vending.INSTALL_REFERRER");
                    // The query returns receivers from every package, so the loop below keeps only
                    // those in this app.
                    receivers = context.getPackageManager().queryBroadcastReceivers(intentRe, 0);

                    for (final ResolveInfo info : receivers) {
                        if (info.activityInfo.packageName.equals(context.getPackageName())) {
                            // Skipping this class by name prevents it from calling itself again.
                            if ((TextUtils.equals(action, "com.android.vending.INSTALL_REFERRER"))
                                    && !getClass().getName().equals(info.activityInfo.name)) {

                                try {

                                    // The forwarded receiver needs a public no-argument
                                    // constructor. If one receiver fails, the error is logged and
                                    // the loop goes on to the next.
                                    Class<?> receiverClass = Class.forName(info.activityInfo.name);
                                    BroadcastReceiver broadcastReceiver = (BroadcastReceiver) receiverClass.newInstance();
                                    broadcastReceiver.onReceive(context, intent);

                                } catch (Throwable ex) {
                                    PublicStrings.TorvezaLogcat("e", "failed to broadcast receivers." + ex);
                                }
                            }
                        }
                    }
                } catch (Throwable ex) {
                    PublicStrings.TorvezaLogcat("e", "unexcepted error" + ex);
                }
            }
        }
    }
}
