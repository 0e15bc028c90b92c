/*
 * Pairs a numeric slot id with an ad unit string; each subclass builds its interstitial helper in
 * createHelper.
 */
package com.peldenex.drawing10;

abstract class InterstitialSlot {
    final int slotId;
    final String adUnitId;

    public InterstitialSlot(int id, String unitId) {
        slotId = id;
        adUnitId = unitId;
    }

    abstract InterstitialHelperBase createHelper();

}
