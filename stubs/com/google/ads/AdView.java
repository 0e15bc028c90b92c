/*
 * A stand-in for the ad SDK, which this project does not rebuild. It serves a placeholder banner:
 * the word "Ad" on a solid colour, 50dp high. It reports "no ad" only after a test has called
 * setNoFill(true).
 */
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
    private static boolean noFill;

    private AdListener adListener;
    private boolean paused;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("Ad");
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF546E7A);
        setHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        setVisibility(View.GONE);
    }

    /**
     * For tests only: while true, every load reports "no ad".
     */
    public static void setNoFill(boolean value) {
        noFill = value;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Shows the placeholder and reports it loaded, or reports "no ad" and stays hidden.
     */
    public void loadAd() {
        // Calls back at once inside loadAd, with no network request, unlike the real SDK, which
        // loads asynchronously.
        if (noFill) {
            setVisibility(View.GONE);
            if (adListener != null) adListener.onAdFailedToLoad();
        } else {
            setVisibility(View.VISIBLE);
            if (adListener != null) adListener.onAdLoaded();
        }
    }

    public void pause() {
        // Only sets a flag; the real AdView pauses ad activity.
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }
}
