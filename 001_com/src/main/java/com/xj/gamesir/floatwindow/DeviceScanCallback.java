/*
 * Receives the Bluetooth device list from BluetoothHidConnector and marks HID as connected when a
 * device name contains a fixed substring. It then runs gamepad detection and refreshes the panel's
 * three text views from the shared flags.
 */
package com.xj.gamesir.floatwindow;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.xj.gamesir.sdk.bluetooth.DeviceListCallback;
import com.xj.gamesir.sdk.bluetooth.GamepadDetector;

import java.util.ArrayList;

final class DeviceScanCallback
    implements DeviceListCallback
{

    @Override
    public final void onDevicesChanged(ArrayList devices)
    {
    	// Each entry is cast to BluetoothDevice. Every matching name sets hidConnected and
    	// overwrites deviceName, so with several matches the last one's name is shown. This loop
    	// never sets hidConnected back to false.
    	for (Object item : devices)
    	{
    		BluetoothDevice device = (BluetoothDevice)item;
    		if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("Gamesir"))
    		{
    			FloatWindowManager.hidConnected = true;
    			FloatWindowManager.deviceName = device.getName();
    			BluetoothPanelView.refreshButtons(connectView, hidView, sppView);
    		}
    	}
    	
    	// Detection and a final refresh run even when the list is empty or nothing matched, so the
    	// texts show whatever the shared flags hold after detection.
    	GamepadDetector.detectGamepad(context);
    	BluetoothPanelView.refreshButtons(connectView, hidView, sppView);
    }

    DeviceScanCallback(BluetoothPanelView panel, TextView connectView, TextView hidView, TextView sppView, Context context)
    {
        super();
        this.panel = panel;
        this.connectView = connectView;
        this.hidView = hidView;
        this.sppView = sppView;
        this.context = context;
    }

    final BluetoothPanelView panel;
    private final TextView connectView;
    private final TextView hidView;
    private final TextView sppView;
    private final Context context;
}
