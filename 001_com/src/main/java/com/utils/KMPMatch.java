/*
 * Finds the first index of a byte pattern in a byte array with the Knuth–Morris–Pratt method,
 * returning -1 when absent; computeFailure precomputes where to resume after a mismatch, so data
 * is scanned once.
 */
package com.utils;

public class KMPMatch {
    public static int indexOf(byte[] data, byte[] pattern) {

        int[] failure = computeFailure(pattern);
        int j = 0;
        if (data.length == 0) return -1;
        for (int i = 0; i < data.length; i++) {
            // On a mismatch, j falls back to the longest proper prefix of the pattern that is also
            // a suffix of what matched, so i never moves back.
            while (j > 0 && pattern[j] != data[i]) {
                j = failure[j - 1];
            }
            if (pattern[j] == data[i]) {
                j++;
            }
            if (j == pattern.length) {
                return i - pattern.length + 1;
            }
        }
        return -1;
    }
    private static int[] computeFailure(byte[] pattern) {
        // For "ABAB" the table is [0,0,1,2]: after matching "ABA", a mismatch resumes at j =
        // failure[2] = 1. The pattern must be non-empty, because indexOf reads pattern[0] whenever
        // data is non-empty.
        int[] failure = new int[pattern.length];
        int j = 0;
        for (int i = 1; i < pattern.length; i++) {
            while (j > 0 && pattern[j] != pattern[i]) {
                j = failure[j - 1];
            }
            if (pattern[j] == pattern[i]) {
                j++;
            }
            failure[i] = j;
        }
        return failure;
    }
}
