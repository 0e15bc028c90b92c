/*
 * Base class for a pluggable handler. A subclass supplies handle, dispatch, isActive and
 * getPriority, and overrides only the lifecycle hooks it needs, since those do nothing by default.
 */
package com.peldenex.drawing10;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A handler the ad managers keep beside the networks and forward the lifecycle to.
 */
public abstract class AbstractMenuHandler {
    public abstract boolean handle(Activity activity, ViewGroup holder, GateContext context);

    protected abstract boolean dispatch(Activity activity, View view);

    protected abstract boolean isActive();

    protected abstract int getPriority();

    protected void onCreate(Activity activity) {
    }

    protected void onResume(Activity activity) {
    }

    protected void onPause(Activity activity) {
    }
}
