/*
 * Interstitial slot whose helper is an AdMob interstitial with a fixed ad unit string.
 */
package com.peldenex.drawing10;

final class AdMobInterstitialSlot extends InterstitialSlot {
    AdMobInterstitialSlot(int slotId, String identifier) {
        super(slotId, identifier);
    }

    /**
     * Each call builds a new helper.
     */
    @Override
    final InterstitialHelperBase createHelper() {
        return new AdMobInterstitial("ca-app-pub-0000000000000000/0000000000");
    }
}
