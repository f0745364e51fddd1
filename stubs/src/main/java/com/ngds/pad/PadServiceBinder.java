package com.ngds.pad;

import android.content.Context;
import android.os.Handler;

/**
 * Stand-in for the pad service SDK (a device): keeps the one listener the app registers. There is
 * no pad service here; whoever plays the pad calls the listener's methods.
 */
public class PadServiceBinder {
    private static PadServiceBinder instance;
    public ControllerListener listener;

    public static synchronized PadServiceBinder getInstance(Context context) {
        if (instance == null) {
            instance = new PadServiceBinder();
        }
        return instance;
    }

    public void setListener(ControllerListener listener, Handler handler) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }
}
