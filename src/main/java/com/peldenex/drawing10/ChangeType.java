/*
 * Names five kinds of view change: center, move, zoom, layout and reset.
 */
package com.peldenex.drawing10;

public enum ChangeType {
    Center, Move, Zoom, Layout, Reset
}
