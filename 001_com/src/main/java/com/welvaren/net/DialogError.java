package com.welvaren.net;

/**
 * The error a login dialog hands to WelvarenDialogListener.onError.
 */
public class DialogError extends Throwable {
}
