/*
 * Mutable holder set field by field. GamesirUnityInput sends its pad index, name and action to
 * Unity.
 */
package com.xj.gamesir.sdk;

/**
 * A named button combination going down or up.
 */
public class CompositeButtonEvent {
    private String compositeName;
    /**
     * eventTime is set but has no getter, so it never reaches the Unity message.
     */
    private long eventTime;
    private int action;
    private int gamepadIndex;

    public void setCompositeName(String compositeName) { this.compositeName = compositeName; }
    public void setEventTime(long eventTime) { this.eventTime = eventTime; }
    public void setAction(int action) { this.action = action; }
    public void setGamepadIndex(int gamepadIndex) { this.gamepadIndex = gamepadIndex; }

    public String getCompositeName() { return compositeName; }
    public int getAction() { return action; }
    public int getGamepadIndex() { return gamepadIndex; }
}
