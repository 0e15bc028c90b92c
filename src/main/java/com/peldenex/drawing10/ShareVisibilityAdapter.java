/*
 * Visibility listener that defers to the ShareActionProvider's EligibilityCheck, reading the field
 * on every call so that a check set later on the provider takes effect.
 */
package com.peldenex.drawing10;

final class ShareVisibilityAdapter implements
	VisibilityListener {
private ShareVisibilityAdapter(ShareActionProvider provider) {
	this.provider = provider;
}

ShareVisibilityAdapter(ShareActionProvider provider, byte unused) {
	this(provider);
}

@Override
public final boolean isVisible() {
	boolean status = false;

	// Without eligibilityCheck the item is reported as not visible.
	if (provider.eligibilityCheck != null)
		status = provider.eligibilityCheck.isEligible();

	return status;
}

final ShareActionProvider provider;
}
