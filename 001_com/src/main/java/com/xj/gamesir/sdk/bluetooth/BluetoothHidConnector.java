/*
 * Finds, lists and connects Bluetooth input devices through the input-device profile proxy.
 * connectDevice and loadDeviceList each store their argument in a field, then ask the default
 * adapter for a proxy. The system later calls the matching listener, which reads that field and
 * the shared devices list. Both listeners clear and refill devices, so whichever callback runs
 * last decides its contents. bondDevice starts pairing through reflection.
 */
package com.xj.gamesir.sdk.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public final class BluetoothHidConnector {
	Context context;
	BluetoothDevice device;
	ArrayList devices = new ArrayList();
	private BluetoothProfile.ServiceListener listProfileListener = new DeviceListProfileListener(this);
    private BluetoothProfile.ServiceListener connectProfileListener = new ConnectProfileListener(this);
	DeviceListCallback listener;

	public BluetoothHidConnector(Context context) {
		this.context = context;
	}

	// Looks up the hidden BluetoothProfile.INPUT_DEVICE constant (HID_HOST from Android 9) by reflection
	public static int getInputDeviceProfile() {
		int profile = -1;
		Field[] fields = BluetoothProfile.class.getFields();
		int index = 0;
		while (index < fields.length) {
			Field field = fields[index];
			int modifiers = field.getModifiers();
			// Only public static final fields are tried. The negated form is true exactly when all
			// three modifiers are set.
			if (!(!Modifier.isStatic(modifiers) || !Modifier.isPublic(modifiers) || !Modifier.isFinal(modifiers))) {
				try {
					if (field.getName().equals("INPUT_DEVICE") || field.getName().equals("HID_HOST")) {
						// The field is static, so no instance is passed. The first matching name
						// wins, and -1 stays when neither name exists.
						profile = field.getInt(null);
						break;
					}
				} catch (Exception e) {
				}
			}
			index = index + 1;
		}

		return profile;
	}

	public final void connectDevice(BluetoothDevice device) {
		this.device = device;

		try {
            // If this call throws, for example with no adapter, the error is dropped and the
            // listener never runs.
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(this.context, this.connectProfileListener, getInputDeviceProfile());
        } catch (Exception e) {
        }
	}

	// Only reports devices already connected through the input-device profile
	public final void loadDeviceList(DeviceListCallback listener) {
		this.listener = listener;

		try {
            BluetoothAdapter.getDefaultAdapter().getProfileProxy(this.context, this.listProfileListener, getInputDeviceProfile());
        } catch (Exception e) {
        }
	}

	public final void bondDevice(BluetoothDevice device) {
		this.device = device;
		
		try {
	        // createBond is looked up by reflection and invoked on the stored device. Errors are
	        // only printed.
	        Method createBond = BluetoothDevice.class.getMethod("createBond");
	        createBond.invoke(this.device);
	     } catch (Exception e) {
	         e.printStackTrace();
	     }
	}
}
