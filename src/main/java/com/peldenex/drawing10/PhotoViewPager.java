/*
 * The pager keeps the list of shown photos so it can find the photo under a touch and unzoom
 * photos when the page changes. onInterceptTouchEvent records the touched photo on a down event.
 * On each move, it leaves the event to the photo while the photo is being pinched, is touched by
 * more than one finger, or can still pan in the move's direction; otherwise ViewPager's own
 * interception decides. When the photo keeps a move, the pager is fed a fresh down event at that
 * point, so a later page drag does not jump by the distance already panned.
 */
package com.peldenex.drawing10;

import android.content.Context;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Pages through the photos. A drag on a zoomed-in photo pans it; once the photo's edge is reached
 * in the drag's direction, or when the photo is not zoomed in, the drag pages.
 */
public class PhotoViewPager extends ViewPager {
    /** The photos of the pages that have a view, told by their PagerImageControllers. */
    private final ArrayList<ImageView> shownImages = new ArrayList<ImageView>();
    private ImageViewTouch touchedImage = null;
    /**
     * The x of the previous event, used to get each move's horizontal step.
     */
    private float lastX;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageShown(ImageView imageView, boolean shown) {
        // Removing first keeps each image in the list once, even if it is reported shown twice.
        shownImages.remove(imageView);
        if (shown) {
            shownImages.add(imageView);
        }
    }

    /**
     * Zooms the photos back to their fit: only the page left behind can be zoomed in.
     */
    public void onPageChanged() {
        for (ImageView imageView : shownImages) {
            if (imageView instanceof ImageViewTouch) {
                ImageViewTouch image = (ImageViewTouch) imageView;
                if (image.getScale() != 1.0f) {
                    // currentScale is reset at once, so a pinch on a returning page starts from 1,
                    // while the matrix eases back over 200 ms.
                    image.currentScale = 1.0f;
                    image.zoomTo(1.0f, image.getWidth() / 2.0f, image.getHeight() / 2.0f, 200.0f);
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Only a down event picks the photo; while touchedImage is null, moves go straight to
            // ViewPager.
            touchedImage = imageAt(ev.getX());
            lastX = ev.getX();
        } else if (action == MotionEvent.ACTION_MOVE && touchedImage != null) {
            float dx = ev.getX() - lastX;
            lastX = ev.getX();
            // Two fingers, a pinch in progress, or a photo with room to pan each keep the move
            // with the photo.
            if (ev.getPointerCount() > 1 || touchedImage.scaling || pans(touchedImage, dx)) {
                // The photo keeps this move; the pager measures any later drag from here.
                MotionEvent restart = MotionEvent.obtain(ev);
                restart.setAction(MotionEvent.ACTION_DOWN);
                super.onInterceptTouchEvent(restart);
                restart.recycle();
                // Returning false leaves this move with the child, which is the photo.
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * True if a horizontal move by dx pans the photo rather than the pages.
     */
    private static boolean pans(ImageViewTouch image, float dx) {
        RectF rect = image.getBitmapRect();
        // An unzoomed photo, or one no wider than the view plus 1 px of slack, never pans.
        if (rect == null || image.getScale() <= 1.0f || rect.width() <= image.getWidth() + 1.0f) {
            return false;
        }
        Edge edge = Edge.NONE;
        // A left edge within 1 px of 0 counts as being at the left edge; the same tolerance
        // applies on the right.
        if (rect.left >= -1.0f) {
            edge = Edge.LEFT;
        } else if (rect.right <= image.getWidth() + 1.0f) {
            edge = Edge.RIGHT;
        }
        // A finger moving right (dx > 0) drags the content toward the previous page.
        PageDirection direction = dx > 0 ? PageDirection.TO_PREVIOUS : PageDirection.TO_NEXT;
        boolean atEdge = (edge == Edge.LEFT && direction == PageDirection.TO_PREVIOUS)
                || (edge == Edge.RIGHT && direction == PageDirection.TO_NEXT);
        // Example: with the photo at its left edge, dx 10 means TO_PREVIOUS and atEdge, so this
        // returns false and the pager pages; dx -10 pans. A zero step counts as panning.
        return dx == 0 || !atEdge;
    }

    /**
     * The photo on the page under x (a point in this view).
     */
    private ImageViewTouch imageAt(float x) {
        // Adding the scroll converts the touch into the pager's content coordinates, where the
        // page bounds are measured.
        float scrolledX = getScrollX() + x;
        for (ImageView imageView : shownImages) {
            View page = imageView;
            // Climbs from the photo to the ancestor that is a direct child of this pager, which is
            // its page.
            while (page != null && page.getParent() != this) {
                // Ends at null if the chain leaves the view tree without reaching this pager.
                page = page.getParent() instanceof View ? (View) page.getParent() : null;
            }
            if (page != null && imageView instanceof ImageViewTouch && page.getLeft() <= scrolledX
                    && scrolledX < page.getRight()) {
                return (ImageViewTouch) imageView;
            }
        }
        return null;
    }
}
