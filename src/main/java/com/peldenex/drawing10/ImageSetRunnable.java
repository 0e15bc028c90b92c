/*
 * Runnable that sets the held bitmap and its rotation on the image view, with the given animate
 * flag, whenever it is run.
 */
package com.peldenex.drawing10;

final class ImageSetRunnable implements Runnable {
    final ImageViewTouchBase imageView;
    final RotatedBitmap state;
    final boolean animate;

    ImageSetRunnable(ImageViewTouchBase imageViewTouchBase, RotatedBitmap rotatedBitmap, boolean animate) {
        imageView = imageViewTouchBase;
        state = rotatedBitmap;
        this.animate = animate;
    }

    @Override
    public final void run() {
        imageView.setImageBitmap(state.bitmap, state.getRotation(), animate);
    }
}
