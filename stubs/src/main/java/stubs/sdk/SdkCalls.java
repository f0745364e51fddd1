package stubs.sdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Log of the calls the app makes on the ad and analytics SDK stand-ins: each call is logged and
 * kept, in order, so a run can print it.
 */
public class SdkCalls {
    public static final List<String> calls = new ArrayList<String>();

    public static void log(String sdk, String call) {
        Log.i(sdk, call);
        synchronized (calls) {
            calls.add(sdk + "." + call);
        }
    }
}
