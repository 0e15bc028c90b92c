/*
 * Sets a loaded icon on an ImageView held by a soft reference, but only while the view's tag is
 * still the Integer this target was made with.
 */
package com.peldenex.drawing10;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class WeakImageTarget implements DrawableCallback
{
	private final SoftReference mView;
	private final int mTagId;

	public WeakImageTarget(ImageView imageView, int tagId)
	{
		mView = new SoftReference(imageView);
		mTagId = tagId;
	}

	public final void onIconLoaded(Drawable icon)
	{
		final ImageView iconView = (ImageView)mView.get();
		if(iconView != null)
		{
			final Object viewTag = iconView.getTag();
			if(viewTag != null)
			{
				if(viewTag instanceof Integer)
				{
					if(((Integer)viewTag).intValue() == mTagId)
					{
						// Clearing the tag makes a second delivery for this id do nothing; a view
						// retagged 7 while this target holds 3 is also left alone.
						iconView.setTag(null);
						iconView.setImageDrawable(icon);
					}
				}
			}
		}
	}
}
