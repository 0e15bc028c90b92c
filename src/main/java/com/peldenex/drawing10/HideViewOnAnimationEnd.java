/*
 * Animation listener that sets a view to GONE when the animation ends, holding the view only
 * weakly.
 */
package com.peldenex.drawing10;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class HideViewOnAnimationEnd implements Animation.AnimationListener {
    public HideViewOnAnimationEnd(View view) {
        // A weak reference lets the view be collected if it is discarded before the animation
        // finishes; onAnimationEnd then finds null and does nothing.
        this.viewRef = new WeakReference<>(view);
        this.visibility = View.GONE;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        View view = ((View) this.viewRef.get());
        if (view != null) {
            view.setVisibility(this.visibility);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }


    final WeakReference viewRef;
    /**
     * Always GONE, set by the only constructor.
     */
    final int visibility;
}
