/*
 * Empty interface that extends ImageListener and adds no methods.
 */
package com.peldenex.drawing10;

public interface ImageRequestListener extends ImageListener {
}
