/*
 * Drains the loader's request queue oldest first, answering from the cache when it can, otherwise
 * decoding from the typed array, caching the result and posting it to the loader's handler.
 */
package com.peldenex.drawing10;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

final class IconWorker implements Runnable
{
	final IconLoader owner;

	private IconWorker(IconLoader loader)
	{
		owner = loader;
	}

	IconWorker(IconLoader loader, byte unused)
	{
		this(loader);
	}

	public final void run()
	{
		// The whole drain holds this lock, so loadIcon's add waits for the current drain and two
		// started threads never decode at once.
		synchronized(this)
		{
			while(owner.pendingRequests.size() > 0)
			{
				IconRequest request = (IconRequest)owner.pendingRequests.remove(0);
				if(request != null)
				{
					boolean cached = owner.host.containsDrawable(request.iconId);
					// Both checks matter: with LruDrawableCache, containsDrawable can be true
					// while getDrawable returns null because the context is gone.
					if(cached && owner.host.getDrawable(request.iconId) != null)
					{
						Runnable delivery = new IconCacheDeliverTask(this, request);
						owner.handler.post(delivery);
						continue;
					}

					Context context = null;
					if(owner.contextRef != null)
					{
						context = (Context)owner.contextRef.get();
					}

					TypedArray typedIcons = null;
					if(owner.iconArrayRef != null)
					{
						typedIcons = (TypedArray)owner.iconArrayRef.get();
					}

					if(typedIcons == null)
					{
						if(context != null)
						{
							owner.reloadIcons(context.getResources());
							if(owner.iconArrayRef != null)
							{
								typedIcons = (TypedArray)owner.iconArrayRef.get();
							}
						}
					}

					// The index must lie from 0 up to the array length, exclusive; with 10 icons,
					// index 9 is decoded and 10 is dropped with no callback.
					final boolean validRequest = (context != null) && (typedIcons != null) && (request != null) && (request.iconId >= 0) && (request.iconId < 0xFFFFFF) && (request.iconId < typedIcons.length());
					if(validRequest)
					{
						try
						{
							Drawable icon = typedIcons.getDrawable(request.iconId);
							if(icon != null)
							{
								// Caching before posting lets a repeat request for this index take
								// the cache path.
								owner.host.putDrawable(request.iconId, icon);
								Runnable delivery = new IconDeliverTask(this, request, icon);
								owner.handler.post(delivery);
							}
						}
						catch(Resources.NotFoundException exception)
						{
							// hm. couldn't load it. now what?
						}
					}
				}
			}
		}
	}
}
