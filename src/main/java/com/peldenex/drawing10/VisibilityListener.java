/*
 * Callers ask isVisible each time they need to decide whether to show the item.
 */
package com.peldenex.drawing10;

/**
 * Tells whether an item should be shown.
 */
public interface VisibilityListener {

	public boolean isVisible();

}
