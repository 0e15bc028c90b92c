/*
 * Holds the thumbnail ImageView of one grid cell; it stays null until set.
 */
package com.peldenex.drawing10;

import android.widget.ImageView;

/**
 * Per-entry holder stored as the grid view's tag so recycled views skip findViewById.
 */
final class ThumbnailHolder42482 {
	ImageView thumbnail = null;
}
