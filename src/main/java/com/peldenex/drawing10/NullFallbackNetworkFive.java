/*
 * An AdNetwork that never shows or loads an ad and never reports itself available; its container
 * id is 0, which FallbackManager would look up before loading.
 */
package com.peldenex.drawing10;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullFallbackNetworkFive extends AdNetwork
{
	@Override
	public boolean showAd(Activity activity, ViewGroup containingLayout, AdContainer adContainer) { return false; }

	@Override
	protected boolean loadAd(Activity activity, View adNetworkContainer) { return false; }

	@Override
	protected boolean isAvailable() { return false; }

	@Override
	protected int getContainerId() { return 0; }
}
