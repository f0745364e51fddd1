package com.ngds.pad;

/**
 * Stand-in for the pad service SDK (a device): a key event; its fields are not read.
 */
public class PadKeyEvent {
}
