package com.peldenex.drawing10;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullFallbackNetworkFive extends AdNetwork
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
