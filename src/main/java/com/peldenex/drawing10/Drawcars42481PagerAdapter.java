/*
 * Supplies the 42481 content screen's pager with one PhotoViewerFragment per photo, reading file
 * names, titles and captions from three string arrays that share the page position as index. The
 * framework calls getCount and getItem to create pages, and calls instantiateItem and destroyItem
 * as pages attach and detach. Those two overrides maintain a map of weak references per position.
 * getCachedFragment reads that map to return the live fragment for a page, or null.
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

public final class Drawcars42481PagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * Raw map from Integer position to a WeakReference of the fragment shown there, so destroyed
	 * fragments are not kept alive by the adapter.
	 */
	private Map fragmentRefs;
	final drawcars42481_Content content;

	public Drawcars42481PagerAdapter(drawcars42481_Content content, FragmentManager fm) {
		super(fm);
		this.fragmentRefs = new HashMap();
		this.content = content;
	}

	/**
	 * Null means the page was never built, was destroyed, or its fragment has been garbage
	 * collected.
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
		// Only the referent is cleared; the map entry remains until the same position is
		// instantiated again.
		WeakReference weakRef = (WeakReference)this.fragmentRefs.get(Integer.valueOf(position));
		if (weakRef != null) {
			weakRef.clear();
		}
	}

	public final int getCount() {
		// Page count is the length of the file-name array; the title and caption arrays must be at
		// least as long, because getItem reads them at the same index.
		String[] fileNames =
		content.getResources().getStringArray(R.array.drawcars42481_photo_files);
		return fileNames.length;
	}

	public final Fragment getItem(int position) {
		PhotoViewerFragment fragment = null;

		Resources resources = content.getResources();
		if (resources != null) {
			String[] fileNames =
					resources.getStringArray(R.array.drawcars42481_photo_files);
			String[] fileTitles =
					resources.getStringArray(R.array.drawcars42481_photo_titles);
			String[] fileCaptions =
					resources.getStringArray(R.array.drawcars42481_photo_captions);
			if (fileNames != null && fileTitles != null && fileCaptions != null) {
				// Example: position 2 with file "c.jpg" yields asset path
				// "drawcars42481/drawcars_cars2017_42481/c.jpg"; captionVisible and imageLoader
				// are copied from the content screen at creation time.
				fragment = PhotoViewerFragment.newInstance("drawcars42481/drawcars_cars2017_42481/" + fileNames[position], fileTitles[position], fileCaptions[position], content.captionVisible, content.imageLoader);
			}
		}
		return fragment;
	}

	public final Object instantiateItem(ViewGroup container, int position) {
		// The superclass can return a fragment it already has for this position without calling
		// getItem, so the reference is stored here to catch both cases.
		Object obj = super.instantiateItem(container, position);
		if (obj != null) {
			PhotoViewerFragment frag = (PhotoViewerFragment)obj;
			// Any older reference for the position is cleared before being replaced, so at most
			// one reference per position stays live.
			WeakReference weakRef = (WeakReference)this.fragmentRefs.get(Integer.valueOf(position));
			if (weakRef != null) {
				weakRef.clear();
			}
			this.fragmentRefs.put(Integer.valueOf(position), new WeakReference(frag));
		}

		return obj;
	}
}
