package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import java.util.Iterator;

/**
 * Once the input-device proxy is ready, records matching connected devices and asks the profile to
 * connect the chosen device.
 */
final class ConnectProfileListener implements BluetoothProfile.ServiceListener {
    final BluetoothHidConnector owner;

    ConnectProfileListener(BluetoothHidConnector owner) {
        this.owner = owner;
    }

    @Override
    public final void onServiceConnected(int profileId, BluetoothProfile profile) {
        try {
            if (profileId == BluetoothHidConnector.getInputDeviceProfile()) {
                // Cleared first, as the list loader does, so repeated connects don't add a
                // device again.
                this.owner.devices.clear();
                Iterator iterator = profile.getConnectedDevices().iterator();

                while(iterator.hasNext()) {
                    BluetoothDevice device = (BluetoothDevice)iterator.next();
                    // a device whose name is not known yet is skipped
                    if (device.getName() != null && (device.getName().trim().contains("Gamesir") || "SKY-001".equals(device.getName()))) {
                        this.owner.devices.add(device);
                    }
                }

                // The profile's connect method is hidden, so it is called by reflection
                if (this.owner.device != null) {
                    profile.getClass().getMethod("connect", BluetoothDevice.class).invoke(profile, this.owner.device);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onServiceDisconnected(int profileId) {
    }
}
