/*
 * Receives an icon once loaded; IconLoader calls it on its handler's thread.
 */
package com.peldenex.drawing10;

import android.graphics.drawable.Drawable;

public interface DrawableCallback
{
	public void onIconLoaded(Drawable icon);
}
