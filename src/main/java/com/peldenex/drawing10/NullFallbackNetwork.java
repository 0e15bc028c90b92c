/*
 * An AdNetwork whose every method declines: showAd, loadAd and isAvailable return false, and
 * getContainerId gives 0, the id FallbackManager looks up under the parent view.
 */
package com.peldenex.drawing10;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullFallbackNetwork extends AdNetwork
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
