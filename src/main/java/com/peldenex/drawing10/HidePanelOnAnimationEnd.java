/*
 * Animation listener that sets its SlidingPanel to GONE once the animation ends, ignoring start
 * and repeat.
 */
package com.peldenex.drawing10;

import android.view.View;
import android.view.animation.Animation;

final class HidePanelOnAnimationEnd implements Animation.AnimationListener {
HidePanelOnAnimationEnd(SlidingPanel panel) {
	this.panel = panel;
}

@Override
public final void onAnimationEnd(Animation animation) {
	this.panel.setVisibility(View.GONE);
}

@Override
public final void onAnimationRepeat(Animation animation) {
}

@Override
public final void onAnimationStart(Animation animation) {
}

/**
 * Held strongly, so the panel stays reachable for as long as this listener is.
 */
final SlidingPanel panel;
}
