package com.welvaren.sdk.base.ui;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Modal spinner with a message. It cannot be cancelled by the user; the request's callback hides
 * it.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        // Back and outside taps cannot close the dialog; only hideLoading or dismiss can.
        setCancelable(false);
        setIndeterminate(true);
    }

    public void show(String message) {
        setMessage(message);
        show();
    }

    public void hideLoading() {
        // The isShowing check makes a second call, or a call before show, do nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
