package com.peldenex.drawing10;

import android.widget.ImageView;

/**
 * ViewHolder class for grid entries that holds the thumbnail view.
 */
final class ThumbnailHolder {
    /**
     * Kept as the cell view's tag, so recycled cells skip findViewById.
     */
    ImageView thumbnail = null;
}
