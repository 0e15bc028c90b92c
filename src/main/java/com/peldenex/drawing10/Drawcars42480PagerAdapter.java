/*
 * Builds one PhotoViewerFragment per photo for the 42480 content screen's pager, reading file
 * names, titles and captions from three string arrays that are indexed in parallel by page
 * position. FragmentStatePagerAdapter calls getCount and getItem to build pages. It calls
 * instantiateItem and destroyItem as pages are attached and removed, and those two overrides keep
 * a position-to-weak-reference map in step. getCachedFragment reads that map, so callers can reach
 * the live fragment for a page without holding it in memory.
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

public final class Drawcars42480PagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Raw map from Integer position to WeakReference of the fragment last instantiated there; the
	 * weak references do not keep destroyed fragments alive, and every read casts.
	 */
	private Map fragmentRefs;
	final drawcars42480_Content content;

	public Drawcars42480PagerAdapter(drawcars42480_Content content, FragmentManager fm) {
		super(fm);
		this.fragmentRefs = new HashMap();
		this.content = content;
	}

	/**
	 * Returns null when the position was never instantiated, when it was destroyed, or when its
	 * fragment was collected, so callers must check the result.
	 */
	public final Fragment getCachedFragment(int pos) {
		Fragment f = null;
		WeakReference weakRef = (WeakReference)this.fragmentRefs.get(Integer.valueOf(pos));
		if (weakRef != null) {
			f = (Fragment)weakRef.get();
		}
		return f;
	}

	public final void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// The entry stays in the map but its referent is cleared, so getCachedFragment returns
		// null for this position until instantiateItem stores a new reference.
		WeakReference weakRef = (WeakReference)this.fragmentRefs.get(Integer.valueOf(position));
		if (weakRef != null) {
			weakRef.clear();
		}
	}

	public final int getCount() {
		// getItem indexes all three arrays with the same position, so the title and caption arrays
		// need at least as many entries as this one.
		String[] fileNames =
		content.getResources().getStringArray(R.array.drawcars42480_photo_files);
		return fileNames.length;
	}

	public final Fragment getItem(int position) {
		PhotoViewerFragment fragment = null;

		Resources resources = content.getResources();
		if (resources != null) {
			String[] fileNames =
					resources.getStringArray(R.array.drawcars42480_photo_files);
			String[] fileTitles =
					resources.getStringArray(R.array.drawcars42480_photo_titles);
			String[] fileCaptions =
					resources.getStringArray(R.array.drawcars42480_photo_captions);
			if (fileNames != null && fileTitles != null && fileCaptions != null) {
				// For example, position 0 with file "a.jpg" gives
				// "drawcars42480/drawcars_cars2017_42480/a.jpg"; caption visibility and the image
				// loader are taken from the content screen when the page is built.
				fragment = PhotoViewerFragment.newInstance("drawcars42480/drawcars_cars2017_42480/" + fileNames[position], fileTitles[position], fileCaptions[position], content.captionVisible, content.imageLoader);
			}
		}
		return fragment;
	}

	public final Object instantiateItem(ViewGroup container, int position) {
		// The superclass may hand back a fragment it already holds instead of calling getItem, so
		// recording the reference here covers both new and existing pages.
		Object obj = super.instantiateItem(container, position);
		if (obj != null) {
			// The cast holds because getItem only ever creates PhotoViewerFragment instances.
			PhotoViewerFragment frag = (PhotoViewerFragment)obj;
			WeakReference weakRef = (WeakReference)this.fragmentRefs.get(Integer.valueOf(position));
			if (weakRef != null) {
				weakRef.clear();
			}
			this.fragmentRefs.put(Integer.valueOf(position), new WeakReference(frag));
		}

		return obj;
	}
}
