package com.google.ads.conversiontracking;

import android.content.Context;

import stubs.sdk.SdkCalls;

/** Stand-in for the AdWords conversion tracking SDK: logs the reported conversion. */
public class AdWordsConversionReporter {
    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean isRepeatable) {
        SdkCalls.log("AdWords", "reportWithConversionId(" + conversionId + ", " + label + ", " + value + ", " + isRepeatable + ")");
    }
}
