/*
 * A static helper for a cubic ease-out curve.
 */
package com.peldenex.drawing10;

public final class MathUtils {
    /**
     * Eases out from 0 at time 0 to target at duration (cubic), e.g. half the time gives 7/8 of the
     * target.
     */
    public static float interpolate(float time, float target, float duration) {
        // t runs from -1 to 0 as time runs from 0 to duration, so t³ + 1 runs from 0 to 1; past
        // duration the result overshoots target.
        float t = time / duration - 1.0f;
        return target * (t * t * t + 1.0f);
    }
}
