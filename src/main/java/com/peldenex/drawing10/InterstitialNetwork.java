/*
 * Fills in AdNetwork with constant answers: showAd and loadAd report false, isAvailable is false,
 * and the container id is 0. Any caller going by these answers gets no banner from it.
 */
package com.peldenex.drawing10;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Full-screen ads have no banner: nothing is shown in a holder or loaded into a container.
 */
public final class InterstitialNetwork extends AdNetwork {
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
