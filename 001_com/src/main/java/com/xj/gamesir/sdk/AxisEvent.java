/*
 * Mutable holder that is filled through its setters and read through its getters.
 * GamesirUnityInput's axis handler joins the eight axis getters, in the order declared, into one
 * comma list after the pad number.
 */
package com.xj.gamesir.sdk;

/**
 * The eight axes of one report: sticks and hat from -1 to 1, triggers from 0 to 1.
 */
public class AxisEvent {
    /**
     * eventTime has a setter but no getter, so it cannot be read back and is left out of the Unity
     * message.
     */
    private long eventTime;
    private int gamepadIndex;
    private float left3DX;
    private float left3DY;
    private float right3DZ;
    private float right3DRZ;
    /**
     * No setter clamps its value, so the ranges in the class comment hold only if the caller keeps
     * to them.
     */
    private float l2;
    private float r2;
    private float hatX;
    private float hatY;

    public void setEventTime(long eventTime) { this.eventTime = eventTime; }
    public void setGamepadIndex(int gamepadIndex) { this.gamepadIndex = gamepadIndex; }
    public void setLeft3DX(float left3DX) { this.left3DX = left3DX; }
    public void setLeft3DY(float left3DY) { this.left3DY = left3DY; }
    public void setRight3DZ(float right3DZ) { this.right3DZ = right3DZ; }
    public void setRight3DRZ(float right3DRZ) { this.right3DRZ = right3DRZ; }
    public void setL2(float l2) { this.l2 = l2; }
    public void setR2(float r2) { this.r2 = r2; }
    public void setHatX(float hatX) { this.hatX = hatX; }
    public void setHatY(float hatY) { this.hatY = hatY; }

    public int getGamepadIndex() { return gamepadIndex; }
    public float getLeft3DX() { return left3DX; }
    public float getLeft3DY() { return left3DY; }
    public float getRight3DZ() { return right3DZ; }
    public float getRight3DRZ() { return right3DRZ; }
    public float getL2() { return l2; }
    public float getR2() { return r2; }
    public float getHatX() { return hatX; }
    public float getHatY() { return hatY; }
}
