/*
 * Animates a scroll of the image view toward a target offset over 500 ms. It reposts itself on the
 * view's handler each frame, and at the end it pans by any offset left in the view's center
 * rectangle.
 */
package com.peldenex.drawing10;

import android.graphics.RectF;

final class CenterAnimationRunnable implements Runnable {
    final ImageViewTouchBase imageView;
    final float duration;
    final long startTime;
    final float targetX;
    final float targetY;
    float currentX;
    float currentY;

    CenterAnimationRunnable(ImageViewTouchBase imageViewTouchBase, long startTime, float targetX, float targetY) {
        imageView = imageViewTouchBase;
        duration = 500.0f;
        this.startTime = startTime;
        this.targetX = targetX;
        this.targetY = targetY;
        currentX = 0.0f;
        currentY = 0.0f;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        // Elapsed time is capped at the duration, so the last frame uses exactly the full
        // interpolated offset.
        float time = Math.min(duration, now - startTime);
        float deltaX = MathUtils.interpolate(time, targetX, duration);
        float deltaY = MathUtils.interpolate(time, targetY, duration);

        // Scrolls only the difference from the previous frame. currentX and currentY hold the
        // total applied so far, so the frames add up to the final interpolated value.
        imageView.scrollBy(deltaX - currentX, deltaY - currentY);
        currentX = deltaX;
        currentY = deltaY;
        if (time < duration) {
            imageView.handler.post(this);
            return;
        }

        RectF centerRect = imageView.getCenter();
        // Pans only when the center rectangle reports a nonzero left or top after the animation.
        if (centerRect.left != 0.0f || centerRect.top != 0.0f) {
            imageView.panBy(centerRect.left, centerRect.top);
        }
    }
}
