/*
 * Static entry points that the screens' lifecycle methods call. attach asks a fresh
 * AdNetworkManager for a network and lets that network show its banner in the holder, with the
 * gate context wrapped in an AdContainer. dispatch hands a task to the activity's UI thread.
 */
package com.peldenex.drawing10;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Lifecycle hooks that every screen calls, and the banner ad holder of a screen. Only resume and
 * pause have work to do: they reach the ad networks; the other hooks are kept for the screens' calls.
 */
public final class ActivityDispatcher {
    private ActivityDispatcher() {
    }

    static void onBackPressed(Activity activity) {
    }

    static void onStart(Activity activity) {
    }

    static void onResume(Activity activity) {
        AdNetworkManager.onResume(activity);
    }

    static void onPause(Activity activity) {
        AdNetworkManager.onPause(activity);
    }

    static void onStop(Activity activity) {
    }

    static void onDestroy(Activity activity) {
    }

    /**
     * Shows the banner of the network that AdNetworkManager picks in the holder.
     */
    static void attach(Activity activity, ViewGroup holder, GateContext context) {
        // A screen without a holder shows no banner.
        if (holder == null) {
            return;
        }
        AdNetwork network = new AdNetworkManager().pickNetwork();
        // pickNetwork can return null, and then no banner is shown.
        if (network != null) {
            network.showAd(activity, holder, new AdContainer(context));
        }
    }

    /**
     * Runs before every dispatch; no screen needs preparing yet.
     */
    static void prepare() {
    }

    static void dispatch(Activity activity, Runnable task) {
        // runOnUiThread runs the task at once when called on the UI thread; otherwise it posts the
        // task there.
        activity.runOnUiThread(task);
    }
}
