/*
 * Delivers a cached icon on the loader's handler, reading it from the cache when the task runs,
 * not when it was queued; if the cache no longer yields it, the callback is skipped.
 */
package com.peldenex.drawing10;

import android.graphics.drawable.Drawable;

final class IconCacheDeliverTask implements Runnable
{
	final IconWorker worker;
	final IconRequest request;

	IconCacheDeliverTask(IconWorker worker, IconRequest request)
	{
		this.worker = worker;
		this.request = request;
	}

	public final void run()
	{
		if(request.callback != null)
		{
			Drawable icon = worker.owner.host.getDrawable(request.iconId);
			if(icon != null)
				request.callback.onIconLoaded(icon);
		}
	}
}
