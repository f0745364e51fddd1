/*
 * Receives the filtered list of connected input devices after loading.
 */
package com.xj.gamesir.sdk.bluetooth;

import java.util.ArrayList;

public interface DeviceListCallback {
	void onDevicesChanged(ArrayList devices);
}
