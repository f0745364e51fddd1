package com.ngds.pad;

/**
 * Stand-in for the pad service SDK (a device): the events a pad controller sends to its listener.
 */
public interface ControllerListener {
    void onKeyDown(int keyCode, PadKeyEvent event);
    void onKeyPressure(int keyCode, float pressure, PadKeyEvent event);
    void onKeyUp(int keyCode, PadKeyEvent event);
    void onLeftStick(float verticalThumb, float horizontalThumb, PadMotionEvent event);
    void onRightStick(float verticalThumb, float horizontalThumb, PadMotionEvent event);
    void onStateEvent(PadStateEvent event);
}
