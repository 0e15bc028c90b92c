/*
 * Wraps a ScaleGestureDetector so each scale step reaches delegate as a factor and focus point. It
 * reports itself enabled only while the detector has a pinch in progress.
 */
package com.peldenex.drawing10;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Passes each step of a two-finger pinch to delegate; enabled while the pinch is in progress.
 */
final class PinchGestureHandler extends GestureHandler {
    private final ScaleGestureDetector detector;

    PinchGestureHandler(Context context) {
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector scaleDetector) {
                // getScaleFactor is the ratio since the previous step: fingers moving from 100 to
                // 110 pixels apart give 1.1.
                return delegate.onScale(scaleDetector.getScaleFactor(), scaleDetector.getFocusX(),
                        scaleDetector.getFocusY());
            }
        });
        // A double tap zooms by itself, so a double tap and drag is not a pinch here.
        detector.setQuickScaleEnabled(false);
    }

    @Override
    public boolean handleTouch(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    public boolean isEnabled() {
        return detector.isInProgress();
    }
}
