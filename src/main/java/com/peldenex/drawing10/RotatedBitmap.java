/*
 * Pairs a bitmap with a rotation angle and computes the width and height of the upright box the
 * rotated bitmap occupies.
 */
package com.peldenex.drawing10;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

public final class RotatedBitmap {
    Bitmap bitmap;
    int height, width, rotation, scaledHeight, scaledWidth;

    public RotatedBitmap(Bitmap b, int rotationAngle) {
        // Java's % keeps the sign, so -450 becomes -90.
        rotation = rotationAngle % 360;
        // Rotation must be set first because computeBounds reads it; a null bitmap skips the
        // bounds.
        setBitmap(b);
    }

    public final int getRotation() {
        return rotation % 360;
    }

    public final void setBitmap(Bitmap b) {
        bitmap = b;
        if (null != bitmap) {
            width = b.getWidth();
            height = b.getHeight();
            computeBounds();
        }
    }

    final void computeBounds() {
        Matrix matrix = new Matrix();
        // Rotating about the centre and mapping the rectangle gives the bounding box: a 100x50
        // bitmap at 90 degrees gives 50x100. At 45 degrees, a 100x100 bitmap gives 141.42,
        // truncated to 141.
        matrix.preTranslate(-(this.width / 2), -(this.height / 2));
        matrix.postRotate(this.rotation);
        matrix.postTranslate(this.width / 2, this.height / 2);
        RectF rect = new RectF(0.0F, 0.0F, this.width, this.height);
        matrix.mapRect(rect);
        this.scaledWidth = ((int) rect.width());
        this.scaledHeight = ((int) rect.height());
    }
}
