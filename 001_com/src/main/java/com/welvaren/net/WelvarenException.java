package com.welvaren.net;

/**
 * A failure a login dialog hands to WelvarenDialogListener.onWelvarenException.
 */
public class WelvarenException extends Exception {
}
