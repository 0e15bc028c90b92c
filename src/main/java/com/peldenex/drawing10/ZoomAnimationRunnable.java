/*
 * Animates a zoom on the view around a fixed focus point by reposting itself on the view's handler
 * until the duration has passed.
 */
package com.peldenex.drawing10;

final class ZoomAnimationRunnable implements Runnable {
    final ImageViewTouchBase view;
    final float duration;
    final long startTime;
    final float startScale;
    final float deltaScale;
    final float focusX;
    final float focusY;

    ZoomAnimationRunnable(ImageViewTouchBase imageViewTouchBase, float duration, long startTime, float startScale,
            float deltaScale, float focusX, float focusY) {
        view = imageViewTouchBase;
        this.duration = duration;
        this.startTime = startTime;
        this.startScale = startScale;
        this.deltaScale = deltaScale;
        this.focusX = focusX;
        this.focusY = focusY;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        float time = Math.min(duration, now - startTime);
        // Scale grows linearly, so deltaScale is a change per millisecond. For example, a start of
        // 1.0, a delta of 0.005 and 200 ms end at 2.0, and capping the time at the duration makes
        // the last frame land exactly there.
        float scale = startScale + (deltaScale * time);
        view.zoomTo(scale, focusX, focusY);
        if (time < duration) {
            view.handler.post(this);
        }
    }
}
