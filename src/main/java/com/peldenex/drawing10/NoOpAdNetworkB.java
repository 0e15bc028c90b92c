/*
 * AdNetwork in which every operation does nothing: it never shows or loads an ad, reports itself
 * unavailable, and gives container id 0.
 */
package com.peldenex.drawing10;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpAdNetworkB extends AdNetwork {
    @Override
    public final boolean showAd(Activity activity, ViewGroup viewToHide, AdContainer container) {
        return false;
    }

    /**
     * Returns false without touching the activity or the button view.
     */
    @Override
    protected final boolean loadAd(Activity activity, View button) {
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
