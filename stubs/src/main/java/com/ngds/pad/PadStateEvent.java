package com.ngds.pad;

/**
 * Stand-in for the pad service SDK (a device): a controller's state change.
 */
public class PadStateEvent {
    private final int controllerId;
    private final int state;

    public PadStateEvent(int controllerId, int state) {
        this.controllerId = controllerId;
        this.state = state;
    }

    public int getControllerId() {
        return controllerId;
    }

    public int getState() {
        return state;
    }
}
