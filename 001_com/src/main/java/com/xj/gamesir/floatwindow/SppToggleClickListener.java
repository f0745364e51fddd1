/*
 * SPP button handler. When Bluetooth is on, it disconnects if sppConnected is set and otherwise
 * connects from the paired devices. When Bluetooth is off, it only calls initBluetooth, so that
 * tap makes no connection attempt.
 */
package com.xj.gamesir.floatwindow;

import android.content.Context;
import android.view.View;

import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;

final class SppToggleClickListener
    implements android.view.View.OnClickListener
{

    public final void onClick(View view)
    {
    	if (BluetoothInstance.getInstance().isOn())
    	{
    		if (FloatWindowManager.sppConnected)
    			BluetoothInstance.getInstance().disConnectSPP(context);
    		else BluetoothInstance.getInstance().connectToSPPFromPairedDevices(context);
    	}else BluetoothInstance.getInstance().initBluetooth();
    }

    SppToggleClickListener(BluetoothPanelView panel, Context context)
    {
        super();
        this.panel = panel;
        this.context = context;
    }

    final BluetoothPanelView panel;
    private final Context context;
}
