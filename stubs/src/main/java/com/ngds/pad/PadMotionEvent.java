package com.ngds.pad;

/**
 * Stand-in for the pad service SDK (a device): a stick event; its fields are not read.
 */
public class PadMotionEvent {
}
