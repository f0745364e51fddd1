/*
 * Callback receiving the selected position as an int.
 */
package com.welvaren.sdk.pay;

public interface ValueSelectListener {
    void onSelected(int pos);
}
