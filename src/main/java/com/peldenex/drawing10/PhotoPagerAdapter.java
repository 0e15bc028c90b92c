/*
 * Feeds the photo ViewPager with one PhotoViewerFragment per entry in the photo file array. Each
 * fragment is built from the matching file, title and caption entries, plus the activity's current
 * caption state and image loader. Alongside the framework's own fragment state, the adapter keeps
 * weak references keyed by page position, so the activity can reach live fragments through
 * getCachedFragment without keeping them alive.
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

public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
	final drawcars42482_Content content;
	/**
	 * Maps an Integer position to a WeakReference of its fragment; entries are cleared rather than
	 * removed, so a destroyed page yields null from getCachedFragment.
	 */
	private Map fragmentRefs;

	public PhotoPagerAdapter(final drawcars42482_Content photoViewer,
			final FragmentManager fm) {
		super(fm);
		fragmentRefs = new HashMap();
		content = photoViewer;
	}

	public Fragment getCachedFragment(int position) {
		WeakReference weakReference = (WeakReference) fragmentRefs.get(position);
		if (weakReference != null) {
			return (Fragment) weakReference.get();
		} else {
			return null;
		}
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		WeakReference weakreference = (WeakReference) fragmentRefs.get(position);
		if (weakreference != null) {
			weakreference.clear();
		}
	}

	@Override
	public final int getCount() {
		int itemCount = 0;
		String[] photos = content.getResources().getStringArray(
				R.array.drawcars42482_photo_files);
		if (photos != null) {
			itemCount = photos.length;
		}
		return itemCount;
	}

	/**
	 * Precondition: the title and caption arrays are parallel to the file array and at least as
	 * long, since all three are indexed by the same position.
	 */
	@Override
	public final Fragment getItem(final int position) {
		PhotoViewerFragment newFragment = null;
		Resources res = content.getResources();
		if (res != null) {
			String[] files = res.getStringArray(R.array.drawcars42482_photo_files);
			String[] titles = res.getStringArray(R.array.drawcars42482_photo_titles);
			String[] captions = res.getStringArray(R.array.drawcars42482_photo_captions);

			if (files != null && titles != null && captions != null) {
				String file = "drawcars42482/drawcars_cars2017_42482/" + files[position];
				String title = titles[position];
				String caption = captions[position];

				// Create the fragment from the assets
				newFragment = PhotoViewerFragment.newInstance(file, title, caption,
						content.captionVisible, content.imageLoader);
			}
		}
		return newFragment;
	}

	@Override
	public final Object instantiateItem(final ViewGroup container,
			final int position) {
		// The superclass returns either the fragment already attached for this position or a new
		// one from getItem; any older reference is cleared before being replaced.
		Object obj = super.instantiateItem(container, position);
		if (obj != null) {
			PhotoViewerFragment photoFrag = (PhotoViewerFragment)obj;
			WeakReference weakreference = (WeakReference) fragmentRefs
					.get(position);
			if (weakreference != null) {
				weakreference.clear();
			}
			fragmentRefs.put(position, new WeakReference(photoFrag));
		}
		return obj;
	}
}
