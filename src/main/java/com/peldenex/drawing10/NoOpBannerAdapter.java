/*
 * Does nothing: each method returns false or zero, so it never dispatches or handles anything and
 * reports itself inactive.
 */
package com.peldenex.drawing10;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpBannerAdapter extends AbstractMenuHandler {
    @Override
    protected boolean dispatch(Activity activity, View view) {
        return false;
    }

    @Override
    public boolean handle(Activity activity, ViewGroup viewGroup, GateContext context) {
        // Returns false whatever the arguments, including null ones.
        return false;
    }

    @Override
    protected int getPriority() {
        return 0;
    }

    @Override
    protected boolean isActive() {
        return false;
    }
}
