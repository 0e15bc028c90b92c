/*
 * Constant answers that the screens check before writing a wallpaper: prefersChooser is always
 * true and hasFallback is always false, and runFallback has an empty body.
 */
package com.peldenex.drawing10;

import android.app.Activity;

/**
 * Wallpaper policy: this API level always offers the "Set as" chooser, and has no alternative
 * to offer when no app takes it, so the screens write the wallpaper themselves.
 */
public final class FeatureGuard {
    private FeatureGuard() {
    }

    static boolean prefersChooser() {
        return true;
    }

    static boolean hasFallback() {
        return false;
    }

    /**
     * Only reached when hasFallback() is true, which it never is here.
     */
    static void runFallback(Activity activity) {
    }
}
