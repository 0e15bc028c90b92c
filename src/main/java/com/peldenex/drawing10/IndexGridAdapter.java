/*
 * Supplies the index grid with one thumbnail cell per entry in the photo index file array, which
 * is read once at construction. Each cell is inflated once, sized to the owner's thumbnailSize
 * square and tagged with a ThumbnailHolder42482. When a cell is reused, only its image is rebound,
 * through the shared ImageCache with an ImageDrawableTarget for the cell's asset path.
 */
package com.peldenex.drawing10;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class IndexGridAdapter extends BaseAdapter {
	private Context context;
	final drawcars42482 owner;
	private final LayoutInflater inflater;
	private ImageCache imageLoader = null;
	int indexFilesArrayId = R.array.drawcars42482_photo_index_files;
	Resources resources;
	String[] indexFiles;

	public IndexGridAdapter(final drawcars42482 drawcars, Context context) {
		super();
		this.owner = drawcars;
		this.resources = owner.getResources();
		this.indexFiles = resources.getStringArray(indexFilesArrayId);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = ImageCache.getInstance(context);
	}

	@Override
	public final int getCount() {
		return indexFiles.length;
	}

	@Override
	public final Object getItem(final int position) {
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	/**
	 * Returns null for a negative position or when no view could be inflated; a recycled
	 * convertView keeps its holder, so sizing happens only on first inflation.
	 */
	@Override
	public final View getView(final int position, View convertView, final ViewGroup parent) {
		View targetView = null;
		if (position >= 0) {
			// Set a new convertView
			if (convertView == null) {
				if (inflater != null) {
					convertView = inflater.inflate(R.layout.index_grid_entry,
							parent, false);
					if (convertView != null) {
						ThumbnailHolder42482 thumbnailHolder = new ThumbnailHolder42482();
						thumbnailHolder.thumbnail = (ImageView) convertView
								.findViewById(R.id.thumbnail);
						thumbnailHolder.thumbnail
								.setLayoutParams(new LinearLayout.LayoutParams(owner.thumbnailSize,
										owner.thumbnailSize));
						convertView.setTag(thumbnailHolder);
					}
				}
				targetView = convertView;
			} else {
				targetView = convertView;
			}

			// Load values into the targetView
			if (targetView != null) {
				ThumbnailHolder42482 itemHolder = (ThumbnailHolder42482) targetView.getTag();
				if (itemHolder != null && itemHolder.thumbnail != null) {
					// Entries are file names under the same asset folder that PhotoPagerAdapter
					// and the viewer activity prefix onto their own file array.
					String assetPath = "drawcars42482/drawcars_cars2017_42482/" + indexFiles[position];

					ImageDrawableTarget imageTarget = new ImageDrawableTarget(
							itemHolder.thumbnail, assetPath);
					// The tag holds the requested path until a drawable is set here; a cache hit
					// applies the drawable at once and clears the tag.
					itemHolder.thumbnail.setTag(assetPath);
					BitmapDrawable thumbnailDrawable = imageLoader.loadDrawable(assetPath,
							imageTarget);

					// Load thumbnails immediately from cache
					if (thumbnailDrawable != null) {
						itemHolder.thumbnail
								.setImageDrawable(thumbnailDrawable);
						itemHolder.thumbnail.setTag(null);
					}
				}
			}
		}
		return targetView;
	}

}
