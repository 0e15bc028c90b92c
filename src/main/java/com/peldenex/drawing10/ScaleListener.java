/*
 * Applies pinch steps to an ImageViewTouch by multiplying its stored scale and clamping the result
 * between 0.9 and the maximum zoom.
 */
package com.peldenex.drawing10;

final class ScaleListener implements ScaleGestureListener {
    final ImageViewTouch imageView;

    private ScaleListener(ImageViewTouch imageViewTouch) {
        imageView = imageViewTouch;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    ScaleListener(ImageViewTouch imageViewTouch, byte unused) {
        this(imageViewTouch);
    }

    @Override
    public final boolean onScale(float deltaScale, float focusX, float focusY) {
        imageView.scaling = true;
        // For example, a currentScale of 2.0 and a deltaScale of 1.5 give 3.0, which becomes 2.5
        // if the maximum zoom is 2.5.
        float targetScale = imageView.currentScale * deltaScale;
        targetScale = Math.min(imageView.getMaxZoom(), Math.max(targetScale, 0.9f));
        imageView.zoomTo(targetScale, focusX, focusY);
        imageView.currentScale = Math.min(imageView.getMaxZoom(), Math.max(targetScale, 0.9f));
        imageView.touchMode = 1;
        imageView.invalidate();
        return true;
    }
}
