/*
 * Receives the incremental scale of each pinch step and its focus point; the boolean goes back to
 * the gesture detector as the step's result.
 */
package com.peldenex.drawing10;

/**
 * Told of each step of a pinch: deltaScale is the change since the previous step.
 */
public interface ScaleGestureListener {
    boolean onScale(float deltaScale, float focusX, float focusY);
}
