/*
 * Loads icons from a typed array on a worker thread and hands them to callbacks on the handler's
 * thread, with the DrawableCache sparing repeat decodes. loadIcon queues requests under the
 * worker's lock, the same lock IconWorker holds while draining. Context and array are held weakly,
 * and the worker reloads a collected array.
 */
package com.peldenex.drawing10;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class IconLoader
{
	final DrawableCache host;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this loader, and
	 * callbacks run there.
	 */
	final Handler handler = new Handler();
	WeakReference contextRef = null;
	final IconWorker worker = new IconWorker(this, (byte)0);

	final ArrayList pendingRequests;

	WeakReference iconArrayRef = null;
	private int iconArrayId = 0;

	Thread workerThread = new Thread(worker);

	IconLoader(DrawableCache hostingCache, Context context)
	{
		host = hostingCache;

		pendingRequests = new ArrayList();

		iconArrayId = R.array.activity_000_icons;

		this.contextRef = new WeakReference(context);

		final Resources res = context.getResources();
		if(res != null)
		{
			TypedArray iconSource = res.obtainTypedArray(R.array.activity_000_icons);
			iconArrayRef = new WeakReference(iconSource);
		}
	}

	/**
	 * Queues a request for the icon at iconId; a worker thread drains the queue and the callback
	 * gets the icon on this loader's handler.
	 */
	public final void loadIcon(int iconId, DrawableCallback callback)
	{
		final IconRequest request = new IconRequest(this, (byte)0);
		request.iconId = iconId;
		request.callback = callback;
		synchronized(worker)
		{
			pendingRequests.add(request);
		}
		// A Thread can be started only once, so a thread that has already been started is replaced
		// by a fresh one over the same worker.
		if(workerThread.getState() != Thread.State.NEW)
		{
			workerThread = new Thread(worker);
		}
		workerThread.start();
	}

	public final void recycleIcons()
	{
		if(iconArrayRef != null)
		{
			final TypedArray originalIcons = (TypedArray)iconArrayRef.get();
			if(originalIcons != null)
			{
				originalIcons.recycle();
			}
		}
	}

	/**
	 * Recycles the old array before obtaining a fresh one from the same resource id.
	 */
	public final void reloadIcons(Resources res)
	{
		recycleIcons();

		if(res != null)
		{
			TypedArray iconSource = res.obtainTypedArray(iconArrayId);
			iconArrayRef = new WeakReference(iconSource);
		}
	}
}
