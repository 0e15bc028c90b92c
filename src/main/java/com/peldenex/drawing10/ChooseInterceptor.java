/*
 * A yes-or-no hook with no arguments; the implementation holds any state it needs.
 */
package com.peldenex.drawing10;

/**
 * Lets a caller take over the choice of an activity; true stops the model from recording it.
 */
public interface ChooseInterceptor {

	public boolean shouldIntercept();

}
