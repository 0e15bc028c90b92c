/*
 * Every AdNetwork method returns a constant: false from showAd, loadAd and isAvailable, and 0 as
 * the container id. The lifecycle hooks keep the base class's empty bodies.
 */
package com.peldenex.drawing10;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Its SDK is not part of this build: never available, shows and loads nothing, container id 0.
 */
public final class LeadBoltNetwork extends AdNetwork {
    @Override
    public final boolean showAd(Activity activity, ViewGroup holder, AdContainer container) {
        return false;
    }

    @Override
    protected final boolean loadAd(Activity activity, View containerView) {
        return false;
    }

    @Override
    protected final boolean isAvailable() {
        return false;
    }

    @Override
    protected final int getContainerId() {
        return 0;
    }
}
