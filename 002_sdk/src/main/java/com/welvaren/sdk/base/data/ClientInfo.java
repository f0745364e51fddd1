/*
 * Gathers app and device identity into a ClientInfo and adds it to requests as query parameters.
 * fromContext sets clientId from Config.CLIENT_ID and the OS version first, so a null context
 * still gives a usable object. With a context it adds the package name, Android ID, active network
 * type, app version name, screen size and carrier name, using "" for any that come back null.
 * addCommonParams then adds thirteen parameters. serverId and channelId go out as "0" unless the
 * caller changes them.
 */
package com.welvaren.sdk.base.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.garrevex.ssjj.config.Config;
import com.welvaren.sdk.WelvarenSDK;
import com.welvaren.xutils.http.RequestParams;

/**
 * The app's ids (Config's SDK section) and the device's, sent with every request. Without a
 * context only the app's ids are filled; the rest stays "".
 */
public class ClientInfo {

    public String rawInfo = "";
    public String clientId = "";
    public String serverId = "0";
    public String channelId = "0";
    public String deviceId = "";
    public String registered = "";
    public String networkType = "";
    public String appVersion = "";
    public String osVersion = "";
    public String extra = "";
    public String screen = "";
    public String mobileOperator = "";
    public String areaId = "";
    public String comeFrom = "";

    public static ClientInfo fromContext(Context context) {
        ClientInfo info = new ClientInfo();
        info.clientId = Config.CLIENT_ID;
        info.osVersion = Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
        if (context == null) {
            return info;
        }
        info.rawInfo = context.getPackageName();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        info.deviceId = androidId == null ? "" : androidId;
        // getActiveNetworkInfo returns null when no network is active, which leaves networkType as
        // "".
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        info.networkType = network == null ? "" : network.getTypeName();
        try {
            // If the package lookup throws NameNotFoundException, appVersion keeps its "" default.
            info.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The screen is width*height in pixels, for example 1080*1920 for a 1080 by 1920 display.
        info.screen = metrics.widthPixels + "*" + metrics.heightPixels;
        String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        info.mobileOperator = operator == null ? "" : operator;
        return info;
    }

    /**
     * 添加公共参数
     */
    public void addCommonParams(RequestParams params) {
        // clientId is sent twice, once as game_id and once as client_id.
        params.addQueryStringParameter("game_id", clientId);
        params.addQueryStringParameter("client_id", clientId);
        params.addQueryStringParameter("server_id", serverId);
        params.addQueryStringParameter("channel_id", channelId);
        params.addQueryStringParameter("device_id", deviceId);
        params.addQueryStringParameter("appVersion", appVersion);
        // SDK_VERSION and Build.MODEL are read each time this runs, not stored in the object.
        params.addQueryStringParameter("sdkVersion", WelvarenSDK.SDK_VERSION);
        params.addQueryStringParameter("device", Build.MODEL == null ? "" : Build.MODEL);
        params.addQueryStringParameter("osVersion", osVersion);
        params.addQueryStringParameter("nm", networkType);
        params.addQueryStringParameter("mno", mobileOperator);
        params.addQueryStringParameter("screen", screen);
        params.addQueryStringParameter("os", "android");
    }
}
