/*
 * Callbacks for Bluetooth discovery, bonding, and ACL and SPP connection events. Each callback
 * except search start and end names the remote device, and BluetoothBroadcastReceiver calls them
 * from system broadcasts.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothEventListener {
  void onDeviceFound(BluetoothDevice device);
  void onSearchStart();
  void onSearchOver();
  void onBondedSuccess(BluetoothDevice device);
  void onBondedFaild(BluetoothDevice device);
  void onUnBonded(BluetoothDevice device);
  void onHidConnected(BluetoothDevice device);
  void onHidDisConnected(BluetoothDevice device);
  void onSPPConnected(BluetoothDevice device);
  void onSPPDisConnected(BluetoothDevice device);
}
