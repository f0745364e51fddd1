package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import java.io.IOException;

/**
 * Opens the SPP socket off the main thread, starts its reader and announces the connection.
 */
final class SppConnectRunnable implements Runnable {
	final BluetoothInstance owner;
	private final Context context;
	private final BluetoothDevice device;

	SppConnectRunnable(BluetoothInstance owner, Context context, BluetoothDevice device) {
		this.owner = owner;
		this.context = context;
		this.device = device;
	}

	@Override
	public final void run() {
		try {
			// A running discovery slows the connection down, so it is stopped first.
			BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
			// The socket targets the SPP service record of the device by SPP_UUID.
			BluetoothSocket socket = device.createRfcommSocketToServiceRecord(BluetoothInstance.SPP_UUID);
			// connect() blocks until it connects or fails, which is why this runs on its own
			// thread.
			socket.connect();
			// The socket is stored before its reader starts, so the reader's later removal finds
			// the entry.
			owner.sockets.put(device.getAddress(), socket);
			new Thread(new GamepadStreamReader(device, socket.getInputStream(), context)).start();
			// The broadcast goes out only after the socket and its reader are up. On IOException
			// nothing is stored or sent.
			Intent intent = new Intent("ACTION_SPP_CONNECTED");
			intent.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
			context.sendBroadcast(intent);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
