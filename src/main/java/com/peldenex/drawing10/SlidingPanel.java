/*
 * Keeps one open flag that drives visibility. Opening shows the panel at once. Closing hides it
 * either at once or after a slide-out animation whose listener hides it. The flag is written to a
 * SavedState parcel and restored without animation.
 */
package com.peldenex.drawing10;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

/**
 * The caption panel of a viewer page: open (shown) or closed (gone), sliding in and out when
 * animated. Whether it is open is kept across a rotation.
 */
public class SlidingPanel extends LinearLayout {
    private boolean open = true;

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOpen(boolean open, boolean animate) {
        // A call with the current state does nothing, so no animation restarts; since open starts
        // true, a new panel ignores setOpen(true, ...).
        if (this.open == open) {
            return;
        }
        this.open = open;
        // A slide out still running must not hide the panel once it is open again.
        Animation running = getAnimation();
        if (running != null) {
            running.setAnimationListener(null);
        }
        clearAnimation();
        if (open) {
            setVisibility(View.VISIBLE);
            if (animate) {
                startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.caption_slide_in));
            }
        } else if (animate) {
            Animation slideOut = AnimationUtils.loadAnimation(getContext(), R.anim.caption_slide_out);
            slideOut.setAnimationListener(new HidePanelOnAnimationEnd(this));
            startAnimation(slideOut);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.open = open;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Assumes the state came from onSaveInstanceState here; any other Parcelable fails the
        // cast.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        // Goes through setOpen, without animation, so visibility follows the restored flag.
        setOpen(savedState.open, false);
    }

    public static class SavedState extends View.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        boolean open;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in, byte unused) {
            super(in);
            // Read at the same position writeToParcel wrote it, after the superclass state: 1
            // means open, 0 closed.
            open = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(open ? 1 : 0);
        }
    }
}
