package com.peldenex.drawing10;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Network that never shows anything. Every call reports failure, and its view id is 0.
 */
public final class NullFallbackNetwork extends AdNetwork
{
	@Override
	public boolean show(Activity activity, ViewGroup containingLayout, AdContainer adContainer) { return false; }

	@Override
	protected boolean showInView(Activity activity, View adNetworkContainer) { return false; }

	@Override
	protected boolean isReady() { return false; }

	@Override
	protected int getViewId() { return 0; }
}
