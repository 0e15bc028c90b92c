/*
 * Holds two shared ad counters, both starting at zero, and a switch that always reports ads
 * enabled.
 */
package com.peldenex.drawing10;

public final class AdFlags {
    public static int adIndex = 0;
    public static int adCount = 0;

    public static boolean isDisabled() {
        return false;
    }
}
