package com.welvaren.sdk.base.ui;

import android.view.View;

/**
 * Starts on a long press and repeats the button's AmountListener every 100 ms; the button removes
 * it when the finger is lifted.
 */
class LongPressRepeater implements View.OnLongClickListener, Runnable {
    final LongClickButton owner;

    LongPressRepeater(final LongClickButton owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        run();
        // consumed, so letting go after a long press is not also a click
        return true;
    }

    @Override
    public void run() {
        // With no listener set, nothing runs and nothing is reposted, so the loop ends.
        if (owner.listener != null) {
            owner.listener.onAction();
            // Posting on the button lets its removeCallbacks(repeater) cancel the next step.
            owner.postDelayed(this, 100);
        }
    }
}
