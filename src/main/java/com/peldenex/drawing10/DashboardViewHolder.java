/*
 * Holds an item view's title, subtitle and icon views for reuse.
 */
package com.peldenex.drawing10;

import android.widget.ImageView;
import android.widget.TextView;

final class DashboardViewHolder {
    TextView title;
    TextView subtitle;
    ImageView icon;
}
