package com.peldenex.drawing10;

import android.widget.ImageView;

/**
 * ViewHolder pattern for displaying a view in a GridView.
 */
final class Drawcars42474GridViewHolder {
    /**
     * ImageView containing the drawing.
     */
    ImageView thumbnail = null;
}
