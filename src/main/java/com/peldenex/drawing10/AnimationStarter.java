/*
 * Starts an animation on a weakly held view when run, so a queued starter never keeps the view
 * alive; it skips a collected or GONE view or a null animation, but INVISIBLE views still animate.
 */
package com.peldenex.drawing10;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable
{
	private final WeakReference mView;
	private final Animation mAnimation;

	public AnimationStarter(View view, Animation animation)
	{
		mView = new WeakReference(view);
		mAnimation = animation;
	}

	public final void run()
	{
		final View view = (View)mView.get();
		if(view != null && mAnimation != null && view.getVisibility() != View.GONE)
		{
			view.startAnimation(mAnimation);
		}
	}
}
