/*
 * Part of the ad SDK stand-in (see AdView): told whether a placeholder load succeeded.
 */
package com.google.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad() {
    }
}
