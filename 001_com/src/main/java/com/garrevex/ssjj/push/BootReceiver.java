/*
 * On any broadcast, reloads the saved push settings and reschedules the alarms from the stored
 * config file, because it passes null content.
 */
package com.garrevex.ssjj.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context ct, Intent intent) {
        Logger.log("onReceive BootReceiver");
        Model.getInstance().updateFromSharedData(ct);
        EventManager.regPushs(ct, null);
    }

}
