/*
 * Keeps icons as bitmaps in a Picasso LruCache keyed by the id's decimal string, so 42 becomes
 * "42". Reads wrap the bitmap in a new BitmapDrawable using resources from a weakly held context.
 */
package com.peldenex.drawing10;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.LruCache;

import java.lang.ref.WeakReference;

public final class LruDrawableCache implements DrawableCache
{
	private final LruCache cache;
	private WeakReference contextRef = null;

	public LruDrawableCache(Context context)
	{
		cache = new LruCache(context);
		contextRef = new WeakReference(context);
	}

	public final Drawable getDrawable(int requestedId)
	{
		final String key = Integer.toString(requestedId);
		Bitmap cachedBitmap = cache.get(key);
		Context context = null;
		Resources contextResources = null;

		if(contextRef != null)
		{
			context = (Context)contextRef.get();
		}

		if(context != null)
		{
			contextResources = context.getResources();
		}

		// A stored bitmap still counts as a miss once the context is collected, since there are no
		// Resources to build the drawable.
		final boolean cacheHit = (cachedBitmap != null) && (contextResources != null);
		if(cacheHit)
		{
			// Each call builds a new drawable, so callers share only the bitmap, not drawable
			// state such as bounds.
			return new BitmapDrawable(contextResources, cachedBitmap);
		}
		else
		{
			return null;
		}
	}

	public final void putDrawable(int requestedId, Drawable drawable)
	{
		Bitmap bitmap = null;
		if(drawable instanceof BitmapDrawable)
		{
			BitmapDrawable bitmapDrawable = (BitmapDrawable)drawable;
			bitmap = bitmapDrawable.getBitmap();
		}
		else
		{
			// Other drawables are drawn at their intrinsic size; a drawable reporting -1 for no
			// intrinsic size is clamped to 1 and cached as a 1x1 bitmap.
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();

			if(width <= 0)
			{
				width = 1;
			}
			if(height <= 0)
			{
				height = 1;
			}

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// This resets the caller's drawable bounds to the bitmap size.
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		final boolean bitmapExists = (bitmap != null);
		if(bitmapExists)
		{
			final String key = Integer.toString(requestedId);
			cache.set(key, bitmap);
		}
	}

	public final boolean containsDrawable(int requestedId)
	{
		// Checks only the bitmap, so this can be true while getDrawable returns null.
		return(cache.get(Integer.toString(requestedId)) != null);
	}
}
