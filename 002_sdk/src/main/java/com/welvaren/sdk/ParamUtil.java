/*
 * Builds request text from device and parameter data. macAddress reads the Wi-Fi MAC and falls
 * back to "" when the service, its connection info or the address is missing. encode joins the
 * parameters into a URL-encoded query string, preserving their order.
 */
package com.welvaren.sdk;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.welvaren.net.WelvarenParameters;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ParamUtil {

    /**
     * 设备的MAC地址, 取不到时为空
     */
    public static String macAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || wifi.getConnectionInfo() == null) {
            return "";
        }
        String mac = wifi.getConnectionInfo().getMacAddress();
        return mac == null ? "" : mac;
    }

    /**
     * URL-encoded query string of the parameters, in their order: k1=v1&k2=v2
     */
    public static String encode(WelvarenParameters params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            String value = params.getValue(i);
            if (i > 0) {
                sb.append('&');
            }
            try {
                // Keys and values are encoded as UTF-8, with spaces becoming '+', and a null value
                // is sent as empty. For example, name "a b" and note null give name=a+b&note=.
                sb.append(URLEncoder.encode(params.getKey(i), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch is not
                // expected to run.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
