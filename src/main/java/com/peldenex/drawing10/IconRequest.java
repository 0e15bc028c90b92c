/*
 * One icon lookup: the owning loader, the icon's index in the typed array, and the callback to
 * notify.
 */
package com.peldenex.drawing10;

final class IconRequest
{
	final IconLoader owner;
	public int iconId;
	public DrawableCallback callback;

	private IconRequest(IconLoader loader)
	{
		owner = loader;
	}

	IconRequest(IconLoader loader, byte unused)
	{
		this(loader);
	}
}
