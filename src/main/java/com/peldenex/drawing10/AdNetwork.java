/*
 * Base type for banner networks. showAd places the ad, loadAd fills a given container, and
 * isAvailable and getContainerId describe the network. The lifecycle hooks do nothing by default.
 */
package com.peldenex.drawing10;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A banner network as AdNetworkManager drives it. The manager sets listener and clears failed
 * before use; a network that fails sets failed and asks listener for the next one.
 */
public abstract class AdNetwork {
    /**
     * The fields are package-visible, so the manager and the subclasses share them without
     * accessors.
     */
    AdNetworkListener listener;
    boolean failed;

    public abstract boolean showAd(Activity activity, ViewGroup holder, AdContainer container);

    protected abstract boolean loadAd(Activity activity, View containerView);

    protected abstract boolean isAvailable();

    protected abstract int getContainerId();

    protected void onCreate(Activity activity) {
    }

    protected void onResume(Activity activity) {
    }

    protected void onPause(Activity activity) {
    }
}
