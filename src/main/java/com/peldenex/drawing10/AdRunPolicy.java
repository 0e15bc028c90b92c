/*
 * Names five timings relative to an ad being shown, closed or failing.
 */
package com.peldenex.drawing10;

public enum AdRunPolicy {
    RUN_BEFORE_SHOWING,
    RUN_AFTER_SHOWING,
    RUN_ON_CLOSED,
    RUN_ON_CLOSED_OR_FAILED,
    HANDLED_BY_SUBCLASS
}
