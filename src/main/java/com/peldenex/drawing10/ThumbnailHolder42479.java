/*
 * Holds the image view of one index grid cell, kept as the cell's tag.
 */
package com.peldenex.drawing10;

import android.widget.ImageView;

final class ThumbnailHolder42479 {

    ImageView thumbnail = null;

    ThumbnailHolder42479() {
    }
}
