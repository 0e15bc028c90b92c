/*
 * Called only for a loadDrawable request that missed the cache and then decoded successfully.
 */
package com.peldenex.drawing10;

import android.graphics.drawable.BitmapDrawable;

/**
 * Receives an image that ImageCache loaded in the background, on the main thread.
 */
public interface BitmapLoadCallback {
    void onBitmapLoaded(BitmapDrawable drawable);
}
