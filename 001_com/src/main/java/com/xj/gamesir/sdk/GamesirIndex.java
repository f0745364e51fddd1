package com.xj.gamesir.sdk;

import android.util.SparseIntArray;

/**
 * Gives each connection key (a reader's stream hash) a gamepad number from 1, the lowest free
 * one, kept until the key is removed.
 */
public final class GamesirIndex {
    private static final SparseIntArray numbers = new SparseIntArray();

    public static synchronized int getGamapadIndex(int key) {
        int number = numbers.get(key);
        // 0 is the SparseIntArray default, so it means "no number yet". Example: keys A and B get
        // 1 and 2; after remove(A), key C gets 1.
        if (number == 0) {
            number = 1;
            while (numbers.indexOfValue(number) >= 0) {
                number++;
            }
            numbers.put(key, number);
        }
        return number;
    }

    public static synchronized void remove(int key) {
        numbers.delete(key);
    }
}
