package com.xj.gamesir.sdk;

import android.bluetooth.BluetoothDevice;

/**
 * A Bluetooth pad found or paired, with its name.
 */
public class FoundDevice {
    private String name;
    private BluetoothDevice device;

    /**
     * The name is kept as given; getName doesn't ask the device again.
     */
    public FoundDevice(String name, BluetoothDevice device) {
        this.name = name;
        this.device = device;
    }

    public String getName() {
        return name;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
}
