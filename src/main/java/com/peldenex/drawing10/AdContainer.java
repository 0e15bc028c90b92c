/*
 * A holder with a final field that carries the gate context along with a showAd call.
 */
package com.peldenex.drawing10;

/**
 * Passed with each showAd call; holds the gate context the ad is shown for.
 */
public final class AdContainer {
    final GateContext context;

    public AdContainer(GateContext context) {
        this.context = context;
    }
}
