/*
 * Decodes an image stream with a power-of-two subsample so that neither side exceeds the limit. It
 * reads the bounds in a first pass and then rewinds with mark and reset for the real decode.
 */
package com.peldenex.drawing10;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {
    static int maxTextureWidth;
    static int maxTextureHeight;
    /**
     * Doubles the sample size until both sides fit. The limits are the stored texture size when
     * that is below 1024, otherwise the requested size. For example, 3000×2000 against 1024 gives
     * 1 → 2 (1500 too wide) → 4 (750×500), so the result is 4.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int w = maxTextureWidth > 0 ? maxTextureWidth : 1024;
        int h = maxTextureHeight > 0 ? maxTextureHeight : 1024;
        int rw = 1024 > w ? w : reqWidth;
        int rh = 1024 > h ? h : reqHeight;
        int inSampleSize = 1;
        while (height / inSampleSize > rh ||
                width / inSampleSize > rw) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledBitmap(InputStream imageStream) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The mark keeps every byte that the first pass reads, so the reset below returns to the start.
        imageStream.mark(Integer.MAX_VALUE);
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(imageStream, null, options);
        // Computed from the outWidth and outHeight filled in by the bounds-only pass above.
        options.inSampleSize = calculateInSampleSize(options, 1024, 1024);
        options.inJustDecodeBounds = false;
        try {
            imageStream.reset();
        }
        catch (IOException iox) {
            // If the stream cannot be reset, only a warning is logged, and the second decode reads
            // from wherever the stream now stands.
            Log.w("ImageUtils", "Attempt to reset image stream failed: " + iox);
        }
        return BitmapFactory.decodeStream(imageStream, null, options);
    }
}
