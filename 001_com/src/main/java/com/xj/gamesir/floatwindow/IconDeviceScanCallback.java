/*
 * Handles a scanned device list: each device whose name contains "Gamesir" sets `hidConnected` and
 * `deviceName` and reloads the icon. The callback then runs gamepad detection and reloads the icon
 * once more.
 */
package com.xj.gamesir.floatwindow;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import com.xj.gamesir.sdk.bluetooth.DeviceListCallback;
import com.xj.gamesir.sdk.bluetooth.GamepadDetector;

import java.util.ArrayList;
import java.util.Iterator;

final class IconDeviceScanCallback implements DeviceListCallback {
    final FloatIconView floatView;
    private final Context appContext;

    IconDeviceScanCallback(FloatIconView floatView, Context appContext) {
        this.floatView = floatView;
        this.appContext = appContext;
    }

    @Override
    public final void onDevicesChanged(ArrayList devices) {
        Iterator iterator = devices.iterator();

        while(iterator.hasNext()) {
            BluetoothDevice device = (BluetoothDevice)iterator.next();
            if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("Gamesir")) {
                FloatWindowManager.hidConnected = true;
                FloatWindowManager.deviceName = device.getName();
                this.floatView.loadIcon();
            }
        }

        // Runs after the loop for every list, matching or not, and the final `loadIcon` runs after
        // it.
        GamepadDetector.detectGamepad(this.appContext);
        this.floatView.loadIcon();
    }
}
