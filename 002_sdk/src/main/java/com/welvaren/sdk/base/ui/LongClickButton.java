package com.welvaren.sdk.base.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Button;

/**
 * A button that, once long-pressed, calls its AmountListener again and again until it is let go.
 * A plain click still goes to its OnClickListener.
 */
public class LongClickButton extends Button {
    AmountListener listener;
    final LongPressRepeater repeater = new LongPressRepeater(this);

    public LongClickButton(Context context) {
        super(context);
        setOnLongClickListener(repeater);
    }

    public void setLongPressListener(AmountListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Removing the repeater on UP or CANCEL stops the repeats; super still handles the
            // event, so a plain click works.
            removeCallbacks(repeater);
        }
        return super.onTouchEvent(event);
    }
}
