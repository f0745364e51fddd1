package com.xj.gamesir.sdk;

/**
 * A pad's connection state (4: bonded) with the device it concerns.
 */
public class StateEvent {
    private int state;
    /**
     * null until setFoundDevice is called.
     */
    private FoundDevice foundDevice;

    public void setState(int state) {
        this.state = state;
    }

    public void setFoundDevice(FoundDevice foundDevice) {
        this.foundDevice = foundDevice;
    }

    public FoundDevice getFoundDevice() {
        return foundDevice;
    }
}
