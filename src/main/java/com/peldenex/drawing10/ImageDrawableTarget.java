/*
 * Delivers a loaded bitmap to an ImageView only if that view is still waiting for this request.
 * The view is held through a SoftReference.
 */
package com.peldenex.drawing10;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class ImageDrawableTarget implements BitmapLoadCallback {
    private final SoftReference viewRef;
    private final String tag;

    public ImageDrawableTarget(ImageView imageView, String tag) {
        viewRef = new SoftReference(imageView);
        this.tag = tag;
    }

    @Override
    public final void onBitmapLoaded(BitmapDrawable bmp) {
        ImageView imageView = (ImageView) viewRef.get();
        if (imageView != null) {
            Object viewTag = imageView.getTag();
            if (viewTag != null && (viewTag instanceof String)) {
                // The view's tag must still equal this request's tag, ignoring case ("img1"
                // matches "IMG1"), so a view reused for another image is left alone. The tag is
                // cleared afterward so later callbacks with the same tag are ignored.
                if (((String) viewTag).equalsIgnoreCase(tag)) {
                    imageView.setImageDrawable(bmp);
                    imageView.setTag(null);
                }
            }
        }
    }
}
