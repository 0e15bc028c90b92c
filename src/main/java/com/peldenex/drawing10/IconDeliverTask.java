/*
 * Hands the icon the worker just decoded to the request's callback on the loader's handler; a
 * request without a callback is dropped.
 */
package com.peldenex.drawing10;

import android.graphics.drawable.Drawable;

final class IconDeliverTask implements Runnable
{
	final IconWorker worker;
	final IconRequest request;
	final Drawable icon;

	IconDeliverTask(IconWorker worker, IconRequest request, Drawable icon)
	{
		this.worker = worker;
		this.request = request;
		this.icon = icon;
	}

	public final void run()
	{
		if(request.callback != null)
		{
			request.callback.onIconLoaded(icon);
		}
	}
}
