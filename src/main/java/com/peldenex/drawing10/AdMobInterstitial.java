/*
 * Pairs an ad unit id with the interstitial helper base type.
 */
package com.peldenex.drawing10;

final class AdMobInterstitial extends InterstitialHelperBase {
    final String adUnitId;

    AdMobInterstitial(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
