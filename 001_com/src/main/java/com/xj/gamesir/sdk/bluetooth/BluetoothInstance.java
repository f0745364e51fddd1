package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.text.TextUtils;

import com.xj.gamesir.sdk.FoundDevice;
import com.xj.gamesir.sdk.GamesirIndex;

import java.io.IOException;
import java.util.Hashtable;
import java.util.UUID;

/**
 * Turns Bluetooth on and connects "Gamesir" pads, over SPP (an RFCOMM socket read by a
 * GamepadStreamReader) or HID (the input-device profile). isConnSPP() tells which mode the user
 * asked for last.
 */
public final class BluetoothInstance {
	/** 串口服务(SPP)的标准UUID */
	static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * A single shared instance, so every caller sees the same connSPP and sockets.
	 */
	private static BluetoothInstance instance;
	private boolean connSPP = false;
	/** Open SPP sockets by device address. */
	final Hashtable<String, BluetoothSocket> sockets = new Hashtable<String, BluetoothSocket>();

	public static synchronized BluetoothInstance getInstance() {
		if (instance == null) {
			instance = new BluetoothInstance();
		}
		return instance;
	}

	public boolean isOn() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	/** 打开蓝牙; does nothing when it is already on. */
	public void initBluetooth() {
		// enable() returns at once, and Bluetooth turns on asynchronously, so isOn() may still be
		// false right after.
		if (BluetoothAdapter.getDefaultAdapter() != null && !isOn()) {
			BluetoothAdapter.getDefaultAdapter().enable();
		}
	}

	public boolean isConnSPP() {
		return connSPP;
	}

	public void connectToSPPFromPairedDevices(Context context) {
		connectFromPairedDevices(context, true);
	}

	public void connectToHidFromPairedDevices(Context context) {
		connectFromPairedDevices(context, false);
	}

	// Connects every paired "Gamesir" pad; with none paired, discovery finds one and
	// InputInterceptor bonds and connects it in the mode set here.
	private void connectFromPairedDevices(Context context, boolean spp) {
		// connSPP is set before discovery, so a pad found later is connected in this mode.
		connSPP = spp;
		boolean paired = false;
		for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
			if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("Gamesir")) {
				paired = true;
				if (spp) {
					startServiceConnectToSPP(context, new FoundDevice(device.getName(), device));
				} else {
					connectToHid(context, new FoundDevice(device.getName(), device));
				}
			}
		}
		if (!paired) {
			// Discovery starts only when no paired name contains "Gamesir".
			BluetoothAdapter.getDefaultAdapter().startDiscovery();
		}
	}

	public void startServiceConnectToSPP(Context context, FoundDevice foundDevice) {
		// The application context is passed, so the connecting thread holds no Activity.
		new Thread(new SppConnectRunnable(this, context.getApplicationContext(), foundDevice.getDevice())).start();
	}

	public void connectToHid(Context context, FoundDevice foundDevice) {
		// HID is now the last mode asked for, whichever path led here.
		connSPP = false;
		new BluetoothHidConnector(context.getApplicationContext()).connectDevice(foundDevice.getDevice());
	}

	/**
	 * Closing the streams makes the readers fail; each then broadcasts ACTION_SPP_DISCONNECTED and
	 * removes its device.
	 */
	public void disConnectSPP(Context context) {
		for (BluetoothSocket socket : sockets.values()) {
			try {
				socket.getInputStream().close();
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void removeDeviceFromConnectedDevice(String address, int index) {
		sockets.remove(address);
		GamesirIndex.remove(index);
		// Once the last SPP socket is gone, no reader is running.
		if (sockets.isEmpty()) {
			BluetoothStatusReporter.setRunning(false);
		}
	}
}
