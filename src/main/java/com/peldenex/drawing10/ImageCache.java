/*
 * getInstance keeps one instance, built on the application context, so the cache outlives any
 * single screen. loadDrawable checks the LRU cache on the caller's thread. On a miss it queues a
 * task on the single executor, which checks the cache again, decodes the asset, stores the result
 * and posts the callback to the main looper. Because the executor has one thread, requests run in
 * order, so a second request for the same path finds the first one's result.
 */
package com.peldenex.drawing10;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.squareup.picasso.LruCache;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one loader of thumbnails and photos from the assets, keyed by asset path. Decoding runs on a
 * single background thread; results are cached and handed back on the main thread.
 */
public final class ImageCache {
    /**
     * Created lazily, under the class lock, in getInstance.
     */
    private static ImageCache instance = null;

    private final Context context;
    private final LruCache cache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One thread, so decodes never run in parallel and queued requests run in the order they were
     * submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ImageCache(Context appContext) {
        context = appContext;
        cache = new LruCache(appContext);
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // Using the application context avoids holding on to the calling activity.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached image at once. Otherwise returns null and loads it; callback then gets it
     * on the main thread, unless the asset cannot be read.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final BitmapLoadCallback callback) {
        Bitmap cached = cache.get(assetPath);
        if (cached != null) {
            // Each call wraps the shared cached bitmap in a new drawable.
            return new BitmapDrawable(context.getResources(), cached);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // An earlier request for the same path may have loaded it meanwhile.
                Bitmap bitmap = cache.get(assetPath);
                if (bitmap == null) {
                    bitmap = decodeAsset(assetPath);
                    // A failed decode is not cached, so a later request for the same path tries
                    // again; the callback for this request is never called.
                    if (bitmap == null) {
                        return;
                    }
                    // The bitmap is stored before the callback is posted, so a request arriving in
                    // the meantime hits the cache.
                    cache.set(assetPath, bitmap);
                }
                final Bitmap loaded = bitmap;
                // The main-looper handler runs the callback on the main thread, so the callback
                // can touch views.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapLoaded(new BitmapDrawable(context.getResources(), loaded));
                    }
                });
            }
        });
        // Null tells the caller to wait for the callback.
        return null;
    }

    private Bitmap decodeAsset(String assetPath) {
        InputStream stream = null;
        try {
            stream = new BufferedInputStream(context.getAssets().open(assetPath));
            return ImageUtils.decodeSampledBitmap(stream);
        } catch (IOException e) {
            Log.w("ImageCache", "Cannot read " + assetPath + ": " + e);
            return null;
        } finally {
            // The stream is closed whether decoding returned or threw, and an error on close is
            // ignored.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
