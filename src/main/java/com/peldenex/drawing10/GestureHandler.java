/*
 * Abstract touch handler: subclasses consume MotionEvents and report whether they are enabled.
 */
package com.peldenex.drawing10;

import android.view.MotionEvent;

public abstract class GestureHandler {
    ScaleGestureListener delegate;

    public abstract boolean handleTouch(MotionEvent event);

    public abstract boolean isEnabled();
}
