package com.xj.gamesir.sdk.bluetooth;

/**
 * Whether an SPP reader is running.
 */
final class BluetoothStatusReporter {
	/**
	 * volatile, so a value written on a reader thread is seen by other threads without locking.
	 */
	static volatile boolean running = false;

	static void setRunning(Boolean running) {
		BluetoothStatusReporter.running = running;
	}
}
