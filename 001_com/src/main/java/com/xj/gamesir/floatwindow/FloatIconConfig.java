package com.xj.gamesir.floatwindow;

import com.xj.gamesir.sdk.bluetooth.BluetoothHidConnector;

/**
 * Settings of the floating icon, set by the host before the icon is first shown.
 */
public final class FloatIconConfig {
    /** false keeps the icon away for good */
    public static boolean enabled = true;
    /** see InputInterceptor.setIconLocation */
    public static int iconLocation = 0;

    public static void hideConnectIcon() {
        // Nothing in this class sets enabled back to true.
        enabled = false;
    }

    /** HID mode is recommended where the system has the input-device profile. */
    public static boolean isRecommended() {
        // -1 means the input-device profile was not found on this system.
        return BluetoothHidConnector.getInputDeviceProfile() != -1;
    }
}
