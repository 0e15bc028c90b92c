/*
 * Cache of drawables keyed by int index, used by IconLoader and IconWorker.
 */
package com.peldenex.drawing10;

import android.graphics.drawable.Drawable;

public interface DrawableCache
{
	public Drawable getDrawable(int index);
	public boolean containsDrawable(int index);
	public void putDrawable(int index, Drawable drawable);
}
