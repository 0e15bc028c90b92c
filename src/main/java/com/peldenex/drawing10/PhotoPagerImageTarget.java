/*
 * Applies a loaded bitmap to a PhotoPagerImageView through setImageBitmapReset. It does this only
 * while the view, held softly, still carries a matching tag.
 */
package com.peldenex.drawing10;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.SoftReference;

public final class PhotoPagerImageTarget implements BitmapLoadCallback {
    private final SoftReference viewRef;
    private final String tag;

    public PhotoPagerImageTarget(PhotoPagerImageView imageView, String tag) {
        this.viewRef = new SoftReference(imageView);
        this.tag = tag;
    }

    @Override
    public final void onBitmapLoaded(BitmapDrawable bmp) {
        PhotoPagerImageView imageView = (PhotoPagerImageView) viewRef.get();
        if (imageView != null) {
            Object viewTag = imageView.getTag();
            if (viewTag != null && (viewTag instanceof String)) {
                // The case-insensitive tag match skips views that have been reused for another
                // image, and clearing the tag stops later callbacks with the same tag.
                if (((String) viewTag).equalsIgnoreCase(tag)) {
                    imageView.setImageBitmapReset(bmp.getBitmap());
                    imageView.setTag(null);
                }
            }
        }
    }
}
