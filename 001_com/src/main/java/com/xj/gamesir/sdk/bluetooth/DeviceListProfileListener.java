/*
 * Handles the profile proxy requested by loadDeviceList. It refills the owner's shared devices
 * list with connected devices whose names pass a filter, then hands that list to the stored
 * callback.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.util.Iterator;

final class DeviceListProfileListener implements BluetoothProfile.ServiceListener {
    final BluetoothHidConnector owner;

    DeviceListProfileListener(BluetoothHidConnector owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(int profileId, BluetoothProfile profile) {
        try {
            // For any other profile id the refill is skipped, but the current list is still
            // reported below.
            if (profileId == BluetoothHidConnector.getInputDeviceProfile()) {
                this.owner.devices.clear();
                Iterator iterator = profile.getConnectedDevices().iterator();

                while(iterator.hasNext()) {
                    BluetoothDevice device = (BluetoothDevice)iterator.next();
                    // a device whose name is not known yet is skipped
                    if (device.getName() != null && (device.getName().trim().contains("Gamesir") || "SKY-001".equals(device.getName()) || device.getName().contains("Mojing"))) {
                        this.owner.devices.add(device);
                    }
                }
            }

            // The owner's own list object is passed, so a later refill changes what the callback
            // holds.
            this.owner.listener.onDevicesChanged(this.owner.devices);
        } catch (Exception e) {
        }

    }

    @Override
    public final void onServiceDisconnected(int profileId) {
    }
}
