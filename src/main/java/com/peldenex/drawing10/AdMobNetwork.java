/*
 * showAd creates a FrameLayout with the network's container id, adds it to the holder at full
 * width, and passes it to loadAd. loadAd fills the container with a fresh AdView and starts a
 * load. Resume and pause find that AdView again by looking up the container id in the activity, so
 * the id is the only link between a screen and its banner. A load failure is reported back through
 * the inherited listener and failed fields.
 */
package com.peldenex.drawing10;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.AdListener;
import com.google.ads.AdView;

/**
 * Shows a banner in a container of its own (id getContainerId()) inside the screen's holder. When
 * the banner gets no ad, the network marks itself failed and asks its listener for the next one.
 */
public final class AdMobNetwork extends AdNetwork {
    @Override
    public final boolean showAd(Activity activity, ViewGroup holder, AdContainer container) {
        final FrameLayout containerView = new FrameLayout(activity);
        containerView.setId(getContainerId());
        // The container matches the holder's width, and its height wraps the banner.
        holder.addView(containerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return loadAd(activity, containerView);
    }

    /**
     * Replaces whatever banner the container held with a new one and loads it.
     */
    @Override
    protected final boolean loadAd(final Activity activity, View containerView) {
        final ViewGroup container = (ViewGroup) containerView;
        final AdView banner = new AdView(activity);
        banner.setAdListener(new AdListener() {
            // This callback runs after loadAd has returned, once the ad request has failed.
            @Override
            public void onAdFailedToLoad() {
                failed = true;
                if (listener != null) {
                    // container.getParent() is the holder that showAd added the container to, so
                    // the next network is given the same holder.
                    listener.getNextFallbackNetwork(activity, (View) container.getParent());
                }
            }
        });
        // Clearing first keeps one banner per container, which bannerOf relies on when it reads
        // child 0.
        container.removeAllViews();
        container.addView(banner, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        banner.loadAd();
        // Always true: true means a load was started, not that an ad arrived.
        return true;
    }

    @Override
    protected final boolean isAvailable() {
        // Always offered; a failure only shows up later, through onAdFailedToLoad.
        return true;
    }

    @Override
    protected final int getContainerId() {
        return R.id.adMobContainer;
    }

    @Override
    protected final void onResume(Activity activity) {
        // A screen without this network's container, or with an empty one, gets no resume call.
        final AdView banner = bannerOf(activity);
        if (banner != null) {
            banner.resume();
        }
    }

    @Override
    protected final void onPause(Activity activity) {
        final AdView banner = bannerOf(activity);
        if (banner != null) {
            banner.pause();
        }
    }

    /**
     * The banner shown on this activity's screen, or null if it shows none.
     */
    private AdView bannerOf(Activity activity) {
        final View containerView = activity.findViewById(getContainerId());
        // Only the first child is checked, because loadAd leaves exactly one child in the
        // container.
        if (containerView instanceof ViewGroup && ((ViewGroup) containerView).getChildCount() > 0) {
            final View child = ((ViewGroup) containerView).getChildAt(0);
            if (child instanceof AdView) {
                return (AdView) child;
            }
        }
        return null;
    }
}
