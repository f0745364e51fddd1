package com.welvaren.sdk.base.ui;

/**
 * One step of an amount change, repeated by LongClickButton while it is held.
 */
public interface AmountListener {
    /**
     * Runs on the button's UI thread, every 100 ms while held.
     */
    void onAction();
}
