/*
 * Settings button handler: closes the large panel and opens the system Bluetooth settings screen.
 * NEW_TASK allows the start from a non-Activity context. Unlike the help handler, the start is not
 * wrapped in a try.
 */
package com.xj.gamesir.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class SettingsClickListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
        FloatWindowManager.hideBigWindow(context);
		Intent intent = new Intent (Settings.ACTION_BLUETOOTH_SETTINGS);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
    }

    SettingsClickListener(BluetoothPanelView panel, Context context)
    {
        super();
        this.panel = panel;
        this.context = context;
    }

    final BluetoothPanelView panel;
    private final Context context;
}
