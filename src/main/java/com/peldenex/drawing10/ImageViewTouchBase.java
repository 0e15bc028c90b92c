/*
 * Three matrices work together: the base matrix turns and fits the bitmap, the supplementary
 * matrix holds the user's zoom and pan, and the display matrix combines them for drawing.
 * setImageBitmap rebuilds the base. zoomTo and scrollBy change the supplementary matrix, and panBy
 * with getCenter pulls the image back in line after each change. A bitmap set before the view has
 * a size is parked until onLayout, and a later size change refits it.
 */
package com.peldenex.drawing10;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose bitmap is fitted to the view (the base matrix) and then zoomed and moved by a
 * second matrix. A scale of 1 means fitted; the image is kept against the view's edges, or centred
 * where it is smaller than the view.
 */
public class ImageViewTouchBase extends ImageView {
    /**
     * Main-looper handler that ImageViewTouch and the zoom animation post to.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch array that getScale reuses to read the matrix values without allocating.
     */
    private final float[] matrixValues = new float[9];
    /**
     * Starts with a null bitmap, so onLayout's check holds before any image is set.
     */
    private RotatedBitmap bitmapDisplayed = new RotatedBitmap(null, 0);
    /**
     * Holds at most one deferred setImageBitmap; a later call made before layout replaces it.
     */
    private Runnable onLayoutRunnable = null;
    /**
     * Recomputed from the fit for each bitmap, and 2 until the first one.
     */
    private float maxZoom = 2.0f;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw with setImageMatrix instead of fitting the
        // image itself.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Runnable pending = onLayoutRunnable;
        if (pending != null) {
            // Cleared before running, because running calls setImageBitmap, which parks a new
            // runnable if the width is still 0.
            onLayoutRunnable = null;
            pending.run();
        } else if (changed && bitmapDisplayed.bitmap != null) {
            // A new size needs a new fit.
            setImageBitmap(bitmapDisplayed.bitmap, bitmapDisplayed.getRotation(), true);
        }
    }

    /**
     * Shows the bitmap turned by rotation degrees and fitted to the view; reset also zooms back to
     * 1. Before the first layout the view has no size to fit to, so this waits for it.
     */
    public void setImageBitmap(Bitmap bitmap, int rotation, boolean reset) {
        if (getWidth() <= 0) {
            onLayoutRunnable = new ImageSetRunnable(this, new RotatedBitmap(bitmap, rotation), reset);
            return;
        }
        bitmapDisplayed = new RotatedBitmap(bitmap, rotation);
        baseMatrix.reset();
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            // Drawn at its pixel size, so the drawable's bounds match the RotatedBitmap's sizes.
            drawable.setTargetDensity(bitmap.getDensity());
            setImageDrawable(drawable);
            RotatedBitmap rotated = bitmapDisplayed;
            // Taking the smaller ratio makes the whole turned bitmap fit. Example: a scaled size
            // of 1000×500 in a 500×500 view gives min(0.5, 1.0) = 0.5, which then makes maxZoom
            // max(2, 8) = 8.
            float fit = Math.min(getWidth() / (float) rotated.scaledWidth, getHeight() / (float) rotated.scaledHeight);
            // Order matters: centre the bitmap on the origin, turn it, scale it, and then move it
            // to the view's centre, so the turn and the scaling both happen about the image's
            // middle.
            baseMatrix.postTranslate(-rotated.width / 2.0f, -rotated.height / 2.0f);
            baseMatrix.postRotate(rotated.getRotation());
            baseMatrix.postScale(fit, fit);
            baseMatrix.postTranslate(getWidth() / 2.0f, getHeight() / 2.0f);
            // Zooming goes up to 4 screen pixels per image pixel, and at least to twice the fit.
            maxZoom = Math.max(2.0f, 4.0f / fit);
        } else {
            setImageDrawable(null);
        }
        // Without a reset, the user's zoom and pan are kept and applied again on top of the new
        // base.
        if (reset) {
            suppMatrix.reset();
        }
        setImageMatrix(getImageViewMatrix());
    }

    Matrix getImageViewMatrix() {
        // The base is applied first and then the supplementary matrix, so the user's zoom and pan
        // act in view coordinates on the fitted image.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * The drawn image's rectangle in view coordinates, or null without an image.
     */
    RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        // The intrinsic size matches the bitmap's pixels because setImageBitmap set the drawable's
        // target density.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // Reads only the x scale of the supplementary matrix, so the result is relative to the fit
        // and ignores the base's rotation.
        return matrixValues[Matrix.MSCALE_X];
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    /**
     * Zooms to scale, keeping the point (centerX, centerY) in place as far as the edges allow.
     */
    public void zoomTo(float scale, float centerX, float centerY) {
        if (Math.abs(scale - 1.0f) < 0.01f) {
            // Back to the fit exactly, so getScale() reads 1 again.
            suppMatrix.reset();
        } else {
            // Example: going from scale 2 to scale 3 post-scales by 1.5 about the centre point.
            float deltaScale = scale / getScale();
            suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        }
        // A zero pan clamps the image to the edges and applies the matrix; the reset branch needs
        // this to show its change.
        panBy(0.0f, 0.0f);
    }

    public void zoomTo(float scale, float centerX, float centerY, float durationMs) {
        float startScale = getScale();
        // The scale change per millisecond. Example: from 2 to 1 over 200 ms gives -0.005.
        float deltaScale = (scale - startScale) / durationMs;
        handler.post(new ZoomAnimationRunnable(this, durationMs, System.currentTimeMillis(), startScale, deltaScale,
                centerX, centerY));
    }

    /**
     * Moves the image, with no regard to the edges.
     */
    public void scrollBy(float x, float y) {
        // postTranslate moves the image in view pixels, after the zoom has been applied.
        suppMatrix.postTranslate(x, y);
        setImageMatrix(getImageViewMatrix());
    }

    /**
     * Moves the image, then back within the edges.
     */
    public void panBy(float dx, float dy) {
        scrollBy(dx, dy);
        RectF center = getCenter();
        // Skips the second matrix update when the image is already in place.
        if (center.left != 0.0f || center.top != 0.0f) {
            scrollBy(center.left, center.top);
        }
    }

    /**
     * The move (left, top) that would bring the image back within the edges, or centre it on an
     * axis where it is smaller than the view.
     */
    public RectF getCenter() {
        RectF rect = getBitmapRect();
        if (rect == null) {
            return new RectF();
        }
        // right and bottom stay 0; only left and top carry the offsets.
        return new RectF(centerOffset(rect.left, rect.right, getWidth()),
                centerOffset(rect.top, rect.bottom, getHeight()), 0.0f, 0.0f);
    }

    private static float centerOffset(float start, float end, int size) {
        // When the image is smaller than the view, the offset centres it. Example: a size of 500
        // and an image from 50 to 350 give (500 - 300) / 2 - 50 = 50.
        if (end - start < size) {
            return (size - (end - start)) / 2.0f - start;
        }
        // Larger than the view, with a gap on the start side: pull the start back to 0.
        if (start > 0) {
            return -start;
        }
        // Gap on the end side: push the end out to the view's edge.
        if (end < size) {
            return size - end;
        }
        // The image already covers the view, so it does not move.
        return 0.0f;
    }
}
