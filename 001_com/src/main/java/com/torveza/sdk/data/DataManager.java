/*
 * Keeps one process-wide store of tracker names and vendor ids for each event kind, starts the
 * matching upload task when a tracker is set, and builds the ticket for that kind. Callers fill
 * the in-memory map through the setters. setTracker then checks connectivity, the emulator test
 * and a per-kind counter in shared preferences before it starts UploadTask, MarketReceiverTask or
 * NoneReferrerTask. getTicketByType reads the same map back, so only values stored before it runs
 * reach the ticket. The counters live in a private preferences file that outlasts the process,
 * while the map does not.
 */
package com.torveza.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.torveza.sdk.async.MarketReceiverTask;
import com.torveza.sdk.async.NoneReferrerTask;
import com.torveza.sdk.async.UploadTask;

import java.util.HashMap;
import java.util.Map;

public class DataManager {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DataManager instance = null;
    private final Context mContext;
    /**
     * Keyed by the private data* constants below, filled only by the setters, and read only
     * through getTorvezaDataSafe.
     */
    private Map<String, String> torvezaData = new HashMap<String, String>();
    /**
     * Public preference keys, one per task kind, read by getCountByKey and written by
     * addCountByKey.
     */
    public static final String keyUploadCount = "LAUNCH_COUNT";
    public static final String keyReceiverCount = "RECEIVER_COUNT";
    public static final String keyNoneReferrerCount = "NONE_REFERRER_COUNT";
    public static final String keyReceiverBroadcastCount = "RECEIVERBROADCAST_COUNT";
    private static final String preferencesName = "TorvezaPref";

    private static final String dataUploadTrackerName = "KEY_NAME";
    private static final String dataUploadVendor = "KEY_VENDOR";
    private static final String dataReceiverTrackerName = "KEY_RECEIVER";
    private static final String dataReceiverVendor = "KEY_RECEIVERVERDOR";
    private static final String dataReceiverCertificate = "KEY_RECEIVERCERTIFICATE";
    private static final String dataNoneReferrerTrackerName = "KEY_NOREFERRER_NAME";
    private static final String dataNoneReferrerVendor = "Key_NOREFERRER_VENDOR";

    private DataManager(Context context) {
        mContext = context;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. It keeps the
     * application context, so passing an Activity does not hold that Activity, and later calls
     * ignore their context argument.
     */
    public static synchronized DataManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataManager(context.getApplicationContext());
        }
        return instance;
    }

    public enum Type {
        SDK_OPEN, RECEIVER, NONE_REFERRER;
    }

    /**
     * Stores the tracker name for the kind and starts that kind's task only when online, not on an
     * emulator, and with a counter of 0. An absent counter reads as 0, so the first call on a
     * fresh install starts the task. Once addCountByKey has stored 1 for that key, later calls
     * only update the map. Vendor ids set before this call are already in the map when the task
     * starts.
     */
    public void setTracker(String trackerName, Type type) {
        switch (type) {
            case SDK_OPEN:
                torvezaData.put(dataUploadTrackerName, trackerName);
                int countUpload = DataManager.getCountByKey(keyUploadCount, mContext);
                if (PublicStrings.isOnline(mContext) && !PublicStrings.isSimulator() && countUpload == 0) {
                    new UploadTask(mContext).execute();
                }
                break;
            case RECEIVER:
                torvezaData.put(dataReceiverTrackerName, trackerName);
                int countReceiver = DataManager.getCountByKey(keyReceiverCount, mContext);
                if (PublicStrings.isOnline(mContext) && !PublicStrings.isSimulator() && countReceiver == 0) {
                    new MarketReceiverTask(mContext).execute();
                }
                break;
            case NONE_REFERRER:
                torvezaData.put(dataNoneReferrerTrackerName, trackerName);
                int countNoneReferrer = DataManager.getCountByKey(keyNoneReferrerCount, mContext);
                if (PublicStrings.isOnline(mContext) && !PublicStrings.isSimulator() && countNoneReferrer == 0) {
                    new NoneReferrerTask(mContext).execute();
                }
                break;
        }
    }

    public void setVendorId(String vendor) {
        torvezaData.put(dataUploadVendor, vendor);
    }

    /**
     * The certificate is stored only for the RECEIVER kind and is copied into the ticket's
     * certificate field only in that case.
     */
    public void setReceiverVendorId(String vendor, String certificate) {
        torvezaData.put(dataReceiverVendor, vendor);
        torvezaData.put(dataReceiverCertificate, certificate);
    }

    public void setNoneReferrerVendorId(String vendor) {
        torvezaData.put(dataNoneReferrerVendor, vendor);
    }

    /**
     * Builds a new ticket for the kind from the map. Device fields come from the TicketObject
     * constructor, count is fixed at 1, aid takes the vendor id, and the advertising id is fetched
     * last, on the calling thread. Missing map entries become tagged placeholder strings, never
     * null.
     */
    public TicketObject getTicketByType(Type type) {
        TicketObject ticket = null;
        switch (type) {
            case SDK_OPEN:
                String sTrackerName = getTorvezaDataSafe(dataUploadTrackerName);
                String sVendor = getTorvezaDataSafe(dataUploadVendor);

                ticket = new TicketObject(mContext, sTrackerName);
                ticket.count = 1;
                ticket.aid = sVendor;
                ticket.fetchGoogleAdvertisingID(mContext);
                break;
            case RECEIVER:
                String sRTrackerName = getTorvezaDataSafe(dataReceiverTrackerName);
                String sRVendor = getTorvezaDataSafe(dataReceiverVendor);
                String sRCertificate = getTorvezaDataSafe(dataReceiverCertificate);

                ticket = new TicketObject(mContext, sRTrackerName);
                ticket.count = 1;
                ticket.aid = sRVendor;
                ticket.certificate = sRCertificate;
                ticket.fetchGoogleAdvertisingID(mContext);
                break;
            case NONE_REFERRER:
                String sNTrackerName = getTorvezaDataSafe(dataNoneReferrerTrackerName);
                String sNVendor = getTorvezaDataSafe(dataNoneReferrerVendor);

                ticket = new TicketObject(mContext, sNTrackerName);
                ticket.count = 1;
                ticket.aid = sNVendor;
                ticket.fetchGoogleAdvertisingID(mContext);
                break;
            // All three constants are handled above, so this runs only if Type gains a kind.
            // TorvezaLogcat writes nothing for type "d", and null is returned.
            default:
                PublicStrings.TorvezaLogcat("d", "unexpected access upload data");
                break;
        }
        return ticket;
    }


    /**
     * Example: if setVendorId was never called, looking up KEY_VENDOR returns
     * "TorvezaKEY_VENDORNull", so the ticket carries a tagged placeholder instead of null.
     */
    private String getTorvezaDataSafe(String dataName) {
        String result = torvezaData.get(dataName);
        if (result == null) {
            result = "Torveza" + dataName + "Null";
        }
        return result;
    }


    /**
     * Returns 0 when the key has never been written.
     */
    public static int getCountByKey(String key, Context context) {
        SharedPreferences settings = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        return settings.getInt(key, 0);
    }

    /**
     * Stores the fixed value 1 instead of adding to the stored count, so the key works as a done
     * flag and getCountByKey returns 1 from then on. commit writes synchronously, and its boolean
     * result is ignored.
     */
    public static void addCountByKey(String key, Context context) {
        SharedPreferences settings = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, 1);
        editor.commit();
    }

}
