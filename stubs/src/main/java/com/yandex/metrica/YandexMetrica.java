package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

import stubs.sdk.SdkCalls;

/** Stand-in for the Yandex Metrica SDK: logs each call. */
public class YandexMetrica {
    public static void activate(Context context, String apiKey) {
        SdkCalls.log("YandexMetrica", "activate(" + apiKey + ")");
    }

    /**
     * Only logs; Metrica would register activity lifecycle callbacks.
     */
    public static void enableActivityAutoTracking(Application application) {
        SdkCalls.log("YandexMetrica", "enableActivityAutoTracking()");
    }
}
