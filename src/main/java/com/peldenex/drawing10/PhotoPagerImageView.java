/*
 * An ImageViewTouch for the viewer pages with one added setter. The setter passes rotation 0 and
 * reset true, so ImageViewTouch's override also sets currentScale back to 1.
 */
package com.peldenex.drawing10;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/**
 * The photo of a viewer page.
 */
public class PhotoPagerImageView extends ImageViewTouch {
    public PhotoPagerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the bitmap unturned, fitted and unzoomed.
     */
    public void setImageBitmapReset(Bitmap bitmap) {
        setImageBitmap(bitmap, 0, true);
    }
}
