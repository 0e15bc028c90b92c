/*
 * Shows or hides one ImageView through the pager's setImageShown. The view is held only through a
 * WeakReference, so both calls do nothing once the view is collected or when the pager is null.
 */
package com.peldenex.drawing10;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

public final class PagerImageController {
    PhotoViewPager pager = null;
    private WeakReference imageRef = null;

    public PagerImageController(PhotoViewPager pager) {
        this.pager = pager;
        // Sets imageRef to a reference to null, so getImageView returns null until a view is set.
        setImageView(null);
    }

    public final void show() {
        ImageView imageView = getImageView();
        if (imageView != null && pager != null) {
            pager.setImageShown(imageView, true);
        }
    }

    private ImageView getImageView() {
        if (imageRef != null) {
            return (ImageView) imageRef.get();
        }
        return null;
    }

    public final void setImageView(ImageView imageView) {
        imageRef = new WeakReference(imageView);
    }

    public final void hide() {
        ImageView imageView = getImageView();
        if (imageView != null && pager != null) {
            pager.setImageShown(imageView, false);
        }
    }
}
