package com.xj.gamesir.sdk;

/**
 * A button going down or up (KeyEvent.ACTION_DOWN/ACTION_UP); the key code is the button's bit
 * mask.
 */
public class ButtonEvent {
    private long eventTime;
    private int gamepadIndex;
    private int action;
    private int keyCode;

    public void setEventTime(long eventTime) { this.eventTime = eventTime; }
    public void setGamepadIndex(int gamepadIndex) { this.gamepadIndex = gamepadIndex; }
    public void setAction(int action) { this.action = action; }
    /**
     * Being a bit mask, this is not an Android KeyEvent.KEYCODE_ constant.
     */
    public void setKeyCode(int keyCode) { this.keyCode = keyCode; }

    public int getGamepadIndex() { return gamepadIndex; }
    public int getAction() { return action; }
    public int getKeyCode() { return keyCode; }
}
