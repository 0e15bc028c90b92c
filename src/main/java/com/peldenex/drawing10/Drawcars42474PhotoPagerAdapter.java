package com.peldenex.drawing10;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Adapter that supplies PhotoViewerFragments to a ViewPager.
 */
public final class Drawcars42474PhotoPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Fragments used in the Viewpager, in a map of position => WeakReference.
     */
    private Map fragmentRefs = null;

    /** Activity containing the ViewPager. */
    final drawcars42474_Content content;

    /**
     * Creates an instance of this class.
     *
     * @param fragmentManager Manager for the fragments.
     */
    public Drawcars42474PhotoPagerAdapter(
            drawcars42474_Content content,
            FragmentManager fragmentManager) {
        super(fragmentManager);
        // Keys are Integer positions. Values are weak references, so this map never keeps a
        // fragment alive on its own.
        fragmentRefs = new HashMap();
        this.content = content;
    }

    /**
     * Returns an existing fragment corresponding with the supplied position.
     *
     * @param position Position of the fragment to return.
     * @return Existing fragment associated with the position, or null if there is none.
     */
    public Fragment getExistingFragment(int position) {
        Fragment result = null;
        // Null is returned when the position was never instantiated, was destroyed, or its
        // fragment has been collected.
        WeakReference fragmentReference = (WeakReference) fragmentRefs.get(position);
        if (fragmentReference != null) {
            result = (Fragment) fragmentReference.get();
        }
        return result;
    }

    /**
     * Removes the item at the given position.
     *
     * @param container ViewGroup containing the item.
     * @param position Position of the item to remove.
     * @param object Object to remove.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is cleared but not removed, so getExistingFragment returns null for this
        // position afterwards.
        super.destroyItem(container, position, object);
        WeakReference fragmentReference = (WeakReference) fragmentRefs.get(position);
        if (fragmentReference != null) {
            fragmentReference.clear();
        }
    }

    /**
     * Returns the number of items in the ViewPager.
     *
     * @return The number of items in the ViewPager.
     */
    @Override
    public int getCount() {
        // The array is re-read on every call. The titles and captions arrays must be at least this
        // long, because getItem indexes them by the same position.
        Resources resources = content.getResources();
        return resources.getStringArray(R.array.drawcars42474_photo_files).length;
    }

    /**
     * Returns a new PhotoViewerFragment corresponding with the given page position.
     *
     * @param position Position of the page corresponding to the desired PhotoViewerFragment.
     * @return A new PhotoViewerFragment corresponding with the given page position.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment result = null;
        Resources resources = content.getResources();
        if (resources != null) {
            String[] photoFiles = resources.getStringArray(R.array.drawcars42474_photo_files);
            String[] photoTitles = resources.getStringArray(R.array.drawcars42474_photo_titles);
            String[] photoCaptions = resources.getStringArray(R.array.drawcars42474_photo_captions);
            if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)) {
                // Example: photo file "b.jpg" gives the asset path
                // "drawcars42474/drawcars_cars2017_42474/b.jpg".
                String asset = "drawcars42474/drawcars_cars2017_42474/"
                + photoFiles[position];
                // captionVisible and imageLoader are read when the fragment is created. Pages built
                // later get the values current at that time.
                result = PhotoViewerFragment.newInstance(
                    asset,
                    photoTitles[position],
                    photoCaptions[position],
                    content.captionVisible,
                    content.imageLoader
                );
            }
        }
        return result;
    }

    /**
     * Caches the fragment when initializing it.
     *
     * @param container ViewGroup containing the fragment.
     * @param position Position of the fragment within the pager.
     * @return Initialized fragment.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass either reuses a fragment it already holds or builds one through getItem.
        // Recording here covers both cases.
        Object object = super.instantiateItem(container, position);
        if (object != null) {
            // The cast relies on getItem only ever producing PhotoViewerFragment instances.
            PhotoViewerFragment fragment = (PhotoViewerFragment) object;
            WeakReference fragmentReference = (WeakReference) fragmentRefs.get(position);
            if (fragmentReference != null) {
                // Any earlier reference for this position is cleared before it is replaced.
                fragmentReference.clear();
            }
            fragmentRefs.put(position, new WeakReference(fragment));
        }
        return object;
    }
}
