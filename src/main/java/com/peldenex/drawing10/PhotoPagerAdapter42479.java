/*
 * Feeds a view pager with one PhotoViewerFragment per entry of the photo file array, taking the
 * title and caption at the same index from two parallel arrays and the caption flag and image
 * loader from the content activity. instantiateItem records a weak reference to each fragment it
 * hands out, keyed by position, so getCachedFragment can reach the live fragment. destroyItem
 * clears that reference, after which lookups at that position return null.
 */
package com.peldenex.drawing10;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class PhotoPagerAdapter42479 extends FragmentStatePagerAdapter {

    // Weak references to the instantiated fragments, keyed by position
    private Map fragmentRefs = new HashMap();

    final drawcars42479_Content content;

    public final Fragment getCachedFragment(int position) {
        // Null comes back both when nothing was recorded at this position and when the recorded
        // fragment was cleared or collected.
        WeakReference fragmentRef = (WeakReference)fragmentRefs.get(position);
        if (fragmentRef != null) {
            return (Fragment) fragmentRef.get();
        } else {
            return null;
        }
    }

    public PhotoPagerAdapter42479(drawcars42479_Content drawcars_content, FragmentManager fm) {
        super(fm);
        content = drawcars_content;
    }

    public final void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        WeakReference fragmentRef = (WeakReference)fragmentRefs.get(position);
        if (fragmentRef != null)
            fragmentRef.clear();
    }

    @Override
    public final int getCount() {
        // Re-read from resources on each call, so the count follows the current file array.
        return content.getResources().getStringArray(R.array.drawcars42479_photo_files).length;
    }

    @Override
    public final Fragment getItem(int position) {
        PhotoViewerFragment fragment = null;
        Resources resources = content.getResources();
        if (resources == null)
            return null;
        // Titles and captions must be at least as long as files, since all three are indexed by
        // the same position.
        String[] files = resources.getStringArray(R.array.drawcars42479_photo_files);
        String[] titles = resources.getStringArray(R.array.drawcars42479_photo_titles);
        String[] captions = resources.getStringArray(R.array.drawcars42479_photo_captions);
        if (files != null && titles != null && captions != null) {
            fragment = PhotoViewerFragment.newInstance("drawcars42479/drawcars_cars2017_42479/" + files[position],
                                             titles[position],
                                             captions[position],
                                             content.captionVisible, content.imageLoader);
        }
        return fragment;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Object object;

        // The superclass may return a fragment it already holds for this position instead of
        // calling getItem, so the reference is refreshed either way.
        object = super.instantiateItem(container, position);
        if (object != null) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) object;
            WeakReference fragmentRef = (WeakReference)fragmentRefs.get(position);
            if (fragmentRef != null)
                fragmentRef.clear();
            fragmentRefs.put(position, new WeakReference(fragment));
        }
        return object;
    }
}
