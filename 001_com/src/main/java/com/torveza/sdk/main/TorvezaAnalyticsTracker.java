package com.torveza.sdk.main;

import android.content.Context;

import com.torveza.sdk.data.DataManager;

/**
 * Front of the tracker: vendor ids and tracker names go to DataManager, which starts the upload of
 * the ticket of that type.
 */
public class TorvezaAnalyticsTracker {
    private static TorvezaAnalyticsTracker instance = null;
    private final DataManager dataManager;

    private TorvezaAnalyticsTracker(Context context) {
        dataManager = DataManager.getInstance(context);
    }

    /**
     * Only the first call's context is used. Later calls get the same instance whatever context
     * they pass.
     */
    public static synchronized TorvezaAnalyticsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new TorvezaAnalyticsTracker(context);
        }
        return instance;
    }

    public void setVendorId(String vendor) {
        dataManager.setVendorId(vendor);
    }

    public void setTracker(String trackerName) {
        // Trackers named here attach to SDK_OPEN tickets. setReceiver attaches them to RECEIVER
        // tickets.
        dataManager.setTracker(trackerName, DataManager.Type.SDK_OPEN);
    }

    /**
     * The certificate travels with the receiver vendor, and the RECEIVER ticket sends it.
     */
    public void setReceiverVendorId(String vendor, String certificate) {
        dataManager.setReceiverVendorId(vendor, certificate);
    }

    public void setReceiver(String trackerName) {
        dataManager.setTracker(trackerName, DataManager.Type.RECEIVER);
    }
}
