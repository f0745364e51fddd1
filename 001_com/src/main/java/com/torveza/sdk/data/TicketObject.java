/*
 * Collects one snapshot of device, network and app details into public fields for an upload
 * ticket. The constructor fills each field inside its own try block, so a missing permission, an
 * absent service or an unexpected value sets only that field to a placeholder while the rest still
 * fill. DataManager then sets count and aid, sets certificate for one kind, and calls
 * fetchGoogleAdvertisingID. That method loads the Play services advertising client by reflection,
 * so the library is not needed at compile time.
 */
package com.torveza.sdk.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class TicketObject {
    public String aid;
    public String gmsPlayIdentify;
    /**
     * Not set by the constructor; DataManager sets it to 1.
     */
    public int count;
    public String action_page;
    public String android_id;
    public String SDKVersion = PublicStrings.VERSION;
    public String packagename;
    public String imei;
    public String imsi;
    public String Mac;
    public String isp;
    /**
     * Starts as an empty string, and nothing in this class assigns it.
     */
    public String phonenumber = "";
    public String platformVersion;
    public String deviceName;
    public String scale;
    public String screenSize;
    public String certificate;
    public String phoneType;

    /**
     * NewApi is suppressed because the getRealSize call below is guarded by an SDK_INT check. tMgr
     * can be null; each use of it sits in a try, so the resulting NullPointerException only yields
     * placeholders.
     */
    @SuppressLint("NewApi")
    public TicketObject(Context context, String actionPage) {
        TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // basic data account
        try {
            action_page = actionPage;
        } catch (Throwable e) {
            action_page = "TorvezaDataNull";
        }

        try {
            android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            android_id = "TorvezaDataNull";
        }

        try {
            packagename = context.getApplicationContext().getPackageName();
        } catch (Throwable e) {
            packagename = "TorvezaDataNull";
        }

        // Both ids share one try. If getDeviceId throws, imsi also gets the placeholder even
        // though it was never read. Without phone-state permission these calls throw
        // SecurityException, which is caught here.
        try {
            imei = tMgr.getDeviceId();
            imsi = tMgr.getSubscriberId();
        } catch (Throwable e) {
            imei = "TorvezaDataNull";
            imsi = "TorvezaDataNull";
        }

        try {
            // A null WifiManager or WifiInfo throws here, and Mac gets the placeholder.
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wInfo = wifiManager.getConnectionInfo();
            Mac = wInfo.getMacAddress();
        } catch (Throwable e) {
            Mac = "TorvezaDataNull";
        }

        // extra data account
        try {
            // The fallback is false because this field is a boolean, not a string.
            roamingStatus = tMgr.isNetworkRoaming();
        } catch (Throwable e) {
            roamingStatus = false;
        }

        try {
            country = tMgr.getNetworkCountryIso();
        } catch (Throwable e) {
            country = "TorvezaDataNull";
        }

        try {
            isp = tMgr.getNetworkOperator();
        } catch (Throwable e) {
            isp = "TorvezaDataNull";
        }
        try {
            ispName = tMgr.getNetworkOperatorName();
        } catch (Throwable e) {
            ispName = "TorvezaDataNull";
        }

        // The value from getNetworkType indexes the array, so 13 gives "LTE". A code past the last
        // entry throws ArrayIndexOutOfBoundsException, which is caught below and sets networkType
        // to the placeholder.
        try {
            // indexed by TelephonyManager's NETWORK_TYPE_ codes
            String[] mobileNetworkType = {"UNKNOWN", "GPRS", "EDGE", "UMTS", "CDMA", "EVDO 0", "EVDO A",
                    "1xRTT", "HSDPA", "HSUPA", "HSPA", "IDEN", "EVDO B", "LTE", "EHRPD", "HSPAP", "GSM",
                    "TD SCDMA", "IWLAN", "LTE CA", "NR"};
            networkType = mobileNetworkType[tMgr.getNetworkType()];
        } catch (Throwable e) {
            networkType = "TorvezaDataNull";
        }


        // Device data account
        try {
            platformVersion = android.os.Build.VERSION.RELEASE;
        } catch (Throwable e) {
            platformVersion = "TorvezaDataNull";
        }

        try {
            deviceName = android.os.Build.MODEL;
        } catch (Throwable e) {
            deviceName = "TorvezaDataNull";
        }


        // From API 17, getRealSize gives the full display size without subtracting system bars,
        // for example "1080x1920". Older versions use getWidth and getHeight instead.
        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point size = new Point();
                display.getRealSize(size);
                screenSize = String.format("%dx%d", size.x, size.y);
            } else {
                screenSize = String.format("%dx%d", display.getWidth(), display.getHeight());
            }
        }catch (NoSuchFieldError e){
            screenSize = "TorvezaDataNull";
        }catch (Throwable e) {
            screenSize = "TorvezaDataNull";
        }

        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // String.format uses the default locale. A density of 2.625 gives "2.63", or "2,63" in
            // a locale with a decimal comma.
            scale = String.format("%.2f", dm.density);
        } catch (Throwable e) {
            scale = "TorvezaDataNull";
        }
    }

    // Google Play advertising ID
    public void fetchGoogleAdvertisingID(Context context) {
        // Ends as the real id, or as a negative code when none is obtained: "-1" when the client
        // class is absent, "-9" when the user limited ad tracking, and "-2", "-3" or "-99" for the
        // caught failures.
        gmsPlayIdentify = "0";
        if (!hasGooglePlayServicePackage()) {
            gmsPlayIdentify = "-1";
            PublicStrings.TorvezaLogcat("v", "Your app isn't installed Google Play Services or installed incorrectly.");
        } else {
            try {
                Class<?> advertisingIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
                // looked up by reflection
                Method getAdvertisingInfoMethod = advertisingIdClientClass.getMethod("getAdvertisingIdInfo", new Class[]{Context.class});
                // The static method is invoked with a null receiver. If isLimitAdTrackingEnabled
                // returns null, unboxing it below throws, and the general catch sets "-99".
                Object advertisingInfo = getAdvertisingInfoMethod.invoke(null, new Object[]{context});
                Method isLimitAdTrackingEnabledMethod = advertisingInfo.getClass().getMethod("isLimitAdTrackingEnabled");
                Boolean isLimitAdTrackingEnabled = (Boolean) isLimitAdTrackingEnabledMethod.invoke(advertisingInfo);
                // User limited Ad tracking of google play identify.
                if (isLimitAdTrackingEnabled) {
                    PublicStrings.TorvezaLogcat("v", "User limited the Ad tracking of google play identify.");
                    gmsPlayIdentify = "-9";
                } else {
                    Method getIdMethod = advertisingInfo.getClass().getMethod("getId");
                    gmsPlayIdentify = (String) getIdMethod.invoke(advertisingInfo);
                }
            } catch (ClassNotFoundException e) {
                gmsPlayIdentify = "-2";
                PublicStrings.TorvezaLogcat("e", "This usually occurs to Google Play Services SDK is not included.", e);
            } catch (IllegalStateException e) {
                gmsPlayIdentify = "-3";
                PublicStrings.TorvezaLogcat("e", "A required meta-data tag in your app's AndroidManifest.xml does not exist.", e);
            } catch (Exception e) {
                gmsPlayIdentify = "-99";
                PublicStrings.TorvezaLogcat("e", "Exception.", e);
            }
        }
    }

    // checks whether the advertising ID client class is on the classpath
    private boolean hasGooglePlayServicePackage() {
        try {
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    // extra data account
    public String networkType;
    /**
     * Set in the constructor's extra-data section. roamingStatus falls back to false, while the
     * string fields fall back to the placeholder.
     */
    public boolean roamingStatus;
    public String country;
    public String ispName;
}
