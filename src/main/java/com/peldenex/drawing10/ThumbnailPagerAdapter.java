/*
 * Builds dashboard tiles from the inflater and view ids inherited from DashboardViewFactory,
 * storing a DashboardViewHolder in each view's tag. When a thumbnail size is set, it forces the
 * icon and selector to a centered square of that many pixels. setThumbnailSize must run before
 * createView, because tiles created earlier keep their layout.
 */
package com.peldenex.drawing10;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class ThumbnailPagerAdapter extends DashboardViewFactory {
    /**
     * Zero means the inflated layout sizes are left untouched.
     */
    private int thumbnailSize;

    public ThumbnailPagerAdapter(final Context context) {
        super(context);
        thumbnailSize = 0;
    }

    @Override
	public final View createView(final ViewGroup parent) {
        View view = inflater.inflate(layoutId, parent, false);
        if (view != null) {
            final DashboardViewHolder itemHolder = new DashboardViewHolder();
            itemHolder.title = (TextView)view.findViewById(titleId);
            itemHolder.subtitle = (TextView)view.findViewById(subtitleId);
            itemHolder.icon = (ImageView)view.findViewById(iconId);
            // With an icon, the selector is sized as a FrameLayout child; without one, it is
            // looked up as a LinearLayout. For example, a size of 96 gives a 96 by 96 centered box
            // either way.
            if (thumbnailSize != 0) {
            	if (itemHolder.icon != null) {
	            	itemHolder.icon.setLayoutParams(
	            			new FrameLayout.LayoutParams(thumbnailSize, thumbnailSize, Gravity.CENTER));
					ImageView selectorTag = (ImageView) view
							.findViewById(R.id.dashboard_selector);
					if (selectorTag != null) {
						selectorTag.setLayoutParams(new FrameLayout.LayoutParams(thumbnailSize, thumbnailSize,
								Gravity.CENTER));
					}
            	} else {
            		LinearLayout linearSelectorTag = (LinearLayout) view.findViewById(R.id.dashboard_selector);
            		if (linearSelectorTag != null) {
            			LinearLayout.LayoutParams selectorParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
            			selectorParams.gravity = Gravity.CENTER;
            			linearSelectorTag.setLayoutParams(selectorParams);
            		}
            	}
            }
            view.setTag(itemHolder);
        }
        return view;
    }

    public final void setThumbnailSize(int thumbsize) {
            thumbnailSize = thumbsize;
    }
}
