package com.xj.gamesir.floatwindow;

import android.content.Context;
import android.view.View;

import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;

final class HidConnectClickListener
    implements android.view.View.OnClickListener
{

    /**
     * When Bluetooth is off, a tap only starts Bluetooth; HID offers no disconnect, so a tap while
     * connected does nothing.
     */
    public final void onClick(View view)
    {
    	// With Bluetooth off, the tap only turns it on. A second tap is needed to connect.
    	if (BluetoothInstance.getInstance().isOn())
    	{
    		// hidConnected is set by IconDeviceScanCallback when a device name contains "Gamesir".
    		if (!FloatWindowManager.hidConnected)
    			BluetoothInstance.getInstance().connectToHidFromPairedDevices(context);
    	}else BluetoothInstance.getInstance().initBluetooth();
    }

    HidConnectClickListener(BluetoothPanelView panel, Context context)
    {
        super();
        this.panel = panel;
        this.context = context;
    }

    final BluetoothPanelView panel;
    private final Context context;
}
