package com.torveza.sdk.async;

import android.content.Context;

import com.torveza.sdk.data.DataManager;
import com.torveza.sdk.data.PublicStrings;

/** Posts the RECEIVER ticket (the Play referrer's vendor and certificate) once. */
public class MarketReceiverTask extends UploadTask {

    public MarketReceiverTask(Context context) {
        // IS_STAGE picks the stage or live URL. Success bumps the count under keyReceiverCount.
        super(context, DataManager.Type.RECEIVER, PublicStrings.IS_STAGE ? PublicStrings.WEB_SDK_OPEN_STAGE : PublicStrings.WEB_SDK_OPEN, DataManager.keyReceiverCount);
    }
}
