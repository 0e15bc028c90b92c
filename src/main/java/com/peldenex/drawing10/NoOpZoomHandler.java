/*
 * Menu handler that does nothing: handling and dispatch return false, it is never active, and its
 * priority is 0.
 */
package com.peldenex.drawing10;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NoOpZoomHandler extends AbstractMenuHandler {
    @Override
    public final boolean handle(Activity activity, ViewGroup zoomButtons, GateContext context) {
        return false;
    }

    @Override
    protected final boolean dispatch(Activity activity, View contextView) {
        return false;
    }

    @Override
    protected final boolean isActive() {
        return false;
    }

    @Override
    protected final int getPriority() {
        return 0;
    }
}
