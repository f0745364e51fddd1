/*
 * Turns system Bluetooth and USB broadcasts into calls on a BluetoothEventListener. For USB attach
 * and detach, it instead runs gamepad detection again and then updates the float window. Discovery
 * callbacks check for a null listener, but the bond, ACL and SPP branches call it directly, so the
 * listener must be set before those broadcasts arrive.
 */
package com.xj.gamesir.sdk.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import com.xj.gamesir.floatwindow.FloatWindowManager;
import com.xj.gamesir.sdk.bluetooth.BluetoothEventListener;
import com.xj.gamesir.sdk.bluetooth.GamepadDetector;

public class BluetoothBroadcastReceiver extends BroadcastReceiver {
	public BluetoothEventListener listener;
	
	public BluetoothBroadcastReceiver(BluetoothEventListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Set to -1 when the extra is absent. It matters only for ACTION_STATE_CHANGED, where
		// STATE_ON and STATE_OFF do nothing and any other state matches no branch.
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
		// Null for adapter-level actions such as discovery start and finish.
		BluetoothDevice device = intent.getParcelableExtra(
				BluetoothDevice.EXTRA_DEVICE);
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
				&& state == BluetoothAdapter.STATE_ON) {
			// nothing to do when the adapter is switched on
		}else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
			if (listener != null) {
				listener.onSearchStart();
			}
		}else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
			if (device != null) {
				if (listener != null) {
					listener.onDeviceFound(device);
				}
			}
		}else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
			if (listener != null) {
				listener.onSearchOver();
			}
		}else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
			int bond = intent
					.getIntExtra(
							BluetoothDevice.EXTRA_BOND_STATE,
							BluetoothDevice.BOND_NONE);

			int preBond = intent.getIntExtra(
					BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
					BluetoothDevice.BOND_NONE);
			
			new StringBuilder("BluetoothReceiver Receiver ACTION_BOND ").append(preBond).append(" --> ").append(bond);
			
			// Devices that report no name are ignored. Only three transitions are reported:
			// BONDING to BONDED as success, BONDING to NONE as failure, and BONDED to NONE as
			// unbonding. Any other pair, such as NONE to BONDING, produces no call, and missing
			// extras read as BOND_NONE.
			if (device != null && device.getName() != null) {
				if (bond == BluetoothDevice.BOND_BONDED
						&& preBond == BluetoothDevice.BOND_BONDING) {
					listener.onBondedSuccess(device);
				} else if (bond == BluetoothDevice.BOND_NONE
						&& preBond == BluetoothDevice.BOND_BONDING) {
					listener.onBondedFaild(device);
				} else if (bond == BluetoothDevice.BOND_NONE
						&& preBond == BluetoothDevice.BOND_BONDED) {
					listener.onUnBonded(device);
				}
			}
		} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			if (device != null) {
				// Any ACL link is reported as a HID connection; the device type is not checked.
				listener.onHidConnected(device);
			}
		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED
				.equals(action)) {
			if (device != null) {
				listener.onHidDisConnected(device);
			}
		}else if ("ACTION_SPP_CONNECTED".equals(action)) {
			// These two actions are plain strings, not platform constants, and are matched
			// literally.
			if (device != null) {
				listener.onSPPConnected(device);
			}
		}else if ("ACTION_SPP_DISCONNECTED".equals(action)) {
			if (device != null) {
				listener.onSPPDisConnected(device);
			}
		}else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)
				&& state == BluetoothAdapter.STATE_OFF) {
			// nothing to do when the adapter is switched off
		}
		
		else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
			// Both USB branches run gamepad detection first. They then rewrite the status text
			// from FloatWindowManager.deviceName with a connected or disconnected suffix and
			// refresh the window.
			GamepadDetector.detectGamepad(context);
			FloatWindowManager.setStatusText(FloatWindowManager.deviceName+" 已连接");
			FloatWindowManager.refreshFloatWindow();
		}
		else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
			GamepadDetector.detectGamepad(context);
			FloatWindowManager.setStatusText(FloatWindowManager.deviceName+" 断开连接");
			FloatWindowManager.refreshFloatWindow();
		}
		
	}

}
