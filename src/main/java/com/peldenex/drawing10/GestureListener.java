/*
 * Turns touch gestures into zoom, pan, fling and click actions on an ImageViewTouch. Fling and
 * scroll are ignored for multi-pointer events or while the view's gestureHandler reports enabled.
 * Each handled gesture updates the view and then invalidates it.
 */
package com.peldenex.drawing10;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final ImageViewTouch imageView;

    GestureListener(ImageViewTouch imageViewTouch) {
        imageView = imageViewTouch;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        float scale = imageView.getScale();
        // The target is clamped between 0.9 and the maximum zoom, stored as currentScale so later
        // pinch steps start from it, and animated over 200 ms around the tap point.
        float maxZoom = imageView.computeZoom(scale, imageView.getMaxZoom());
        float targetZoom = Math.min(imageView.getMaxZoom(), Math.max(maxZoom, 0.9f));
        imageView.currentScale = targetZoom;
        imageView.zoomTo(targetZoom, e.getX(), e.getY(), 200.0f);
        imageView.invalidate();
        return super.onDoubleTap(e);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (e1 == null || e2 == null || e1.getPointerCount() > 1 || e2.getPointerCount() > 1 ||
        		imageView.gestureHandler.isEnabled()) {
            return false;
        }
        // Velocity is divided by three before the view flings, which damps the motion.
        imageView.fling(velocityX / 3.0f, velocityY / 3.0f);
        imageView.invalidate();
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        // A long press is ignored once a pinch has set scaling.
        if (!imageView.scaling) {
            imageView.performLongClick();
            ImageViewTouch.notifyLongPress();
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e1 == null || e2 == null || e1.getPointerCount() > 1 || e2.getPointerCount() > 1 ||
                imageView.gestureHandler.isEnabled() || imageView.getScale() == 1.0f) {
            return false;
        }
        // The gesture distances are negated to get the pan direction.
        imageView.panBy(-distanceX, -distanceY);
        imageView.invalidate();
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        if (imageView.performClick()) {
            return true;
        }
        return super.onSingleTapConfirmed(e);
    }
}
