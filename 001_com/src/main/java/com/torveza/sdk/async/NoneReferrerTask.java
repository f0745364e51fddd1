/*
 * UploadTask preset for the NONE_REFERRER ticket. It picks the stage or production URL by
 * PublicStrings.IS_STAGE and counts successes under keyNoneReferrerCount.
 */
package com.torveza.sdk.async;

import android.content.Context;

import com.torveza.sdk.data.DataManager;
import com.torveza.sdk.data.PublicStrings;

/** Posts the NONE_REFERRER ticket once. */
public class NoneReferrerTask extends UploadTask {

    public NoneReferrerTask(Context context) {
        super(context, DataManager.Type.NONE_REFERRER, PublicStrings.IS_STAGE ? PublicStrings.SDK_NONEREFERRER_OPEN_STAGE : PublicStrings.SDK_NONEREFERRER_OPEN, DataManager.keyNoneReferrerCount);
    }
}
