/*
 * Holds one static hook, start, which passes the activity to AdNetworkManager.onCreate.
 */
package com.peldenex.drawing10;

import android.app.Activity;

/**
 * The screens' create-time hook.
 */
public final class StartupHelper {
    private StartupHelper() {
    }

    static void start(Activity activity) {
        AdNetworkManager.onCreate(activity);
    }
}
