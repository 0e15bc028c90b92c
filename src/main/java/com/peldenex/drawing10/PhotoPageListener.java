/*
 * Adds no members to ImageListener; it only gives that contract another type name.
 */
package com.peldenex.drawing10;

public interface PhotoPageListener extends ImageListener {
}
