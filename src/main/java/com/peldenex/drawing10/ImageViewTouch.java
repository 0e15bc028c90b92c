/*
 * Each touch event goes first to the pinch handler, whose ScaleListener delegate is bound to this
 * view, and then to a GestureDetector that reports to GestureListener. Once the fingers lift, the
 * view clears scaling and touchMode. computeZoom and fling hold the arithmetic for double-tap zoom
 * and for flings. PhotoViewPager reads scaling and resets currentScale, so both fields are shared
 * with the pager.
 */
package com.peldenex.drawing10;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Zooms on a pinch or a double tap and pans on a drag or a fling; a long press is a long click.
 */
public class ImageViewTouch extends ImageViewTouchBase {
    /** True from a pinch's first step until the fingers are up. */
    boolean scaling = false;
    /** The scale a pinch starts from. */
    float currentScale = 1.0f;
    /**
     * Cleared to 0 when the fingers lift or the gesture is cancelled.
     */
    int touchMode = 0;
    final GestureHandler gestureHandler;
    private final GestureDetector gestureDetector;

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureListener(this));
        gestureHandler = new PinchGestureHandler(context);
        // The pinch handler reports its steps to this delegate, which is built around this view.
        gestureHandler.delegate = new ScaleListener(this, (byte) 0);
    }

    static void notifyLongPress() {
        // The long click has opened the menu; nothing else follows a long press.
    }

    /**
     * The double tap's target: in to 3 (at most maxZoom) from about the fit, else back to the fit.
     */
    float computeZoom(float scale, float maxZoom) {
        // Any scale under 1.1 counts as fitted. Example: at scale 1.0 with maxZoom 4 the target is
        // 3; with maxZoom 2 it is 2; at scale 1.5 it is 1.
        return scale < 1.1f ? Math.min(3.0f, maxZoom) : 1.0f;
    }

    /**
     * Glides the image by half a second of the velocity, stopping at its edges.
     */
    void fling(float velocityX, float velocityY) {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return;
        }
        // Half the velocity, clamped to the room left on each side. Example: rect.left -100 and
        // rect.right 50 past the width, with velocityX 400, give min(100, 200) = 100 and then
        // max(-50, 100) = 100.
        float dx = Math.max(Math.min(0.0f, getWidth() - rect.right), Math.min(Math.max(0.0f, -rect.left), velocityX / 2.0f));
        float dy = Math.max(Math.min(0.0f, getHeight() - rect.bottom), Math.min(Math.max(0.0f, -rect.top), velocityY / 2.0f));
        // The animation is posted to the main handler with its start time and the total move.
        handler.post(new CenterAnimationRunnable(this, System.currentTimeMillis(), dx, dy));
    }

    @Override
    public void setImageBitmap(Bitmap bitmap, int rotation, boolean reset) {
        super.setImageBitmap(bitmap, rotation, reset);
        // Only a reset brings the pinch's starting scale back to 1; otherwise the current zoom is
        // kept.
        if (reset) {
            currentScale = 1.0f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, the pinch handler first.
        gestureHandler.handleTouch(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scaling = false;
            touchMode = 0;
        }
        // Always returns true, so the whole gesture keeps coming to this view.
        return true;
    }
}
