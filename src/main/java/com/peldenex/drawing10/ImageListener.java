/*
 * A marker interface with no methods.
 */
package com.peldenex.drawing10;

public interface ImageListener {
}
