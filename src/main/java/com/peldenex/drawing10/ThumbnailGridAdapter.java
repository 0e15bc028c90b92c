/*
 * Fills the 42481 index grid with square thumbnails. The constructor reads the index file names
 * once. getView reuses or inflates an entry view, sizes its image to the activity's itemSize, and
 * asks the shared ImageCache for the thumbnail. A cached drawable is shown at once; otherwise an
 * ImageDrawableTarget for that view and image name is passed to the cache. The image view's tag
 * holds that name until a drawable is set directly.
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

/**
 * An adapter class for a {@link android.widget.GridView} that displays image thumbnails for each photo in the index.
 */
public final class ThumbnailGridAdapter extends BaseAdapter {
    /**
     * Built from the application context given to the constructor, not from the activity.
     */
    private final LayoutInflater mInflater;
    private Context mContext;

    /** Cache for holding image thumbnails */
    private ImageCache mThumbnailCache = null;
    
    final drawcars42481 activity;
    String[] fileNames;
    /**
     * Read only in the constructor, so changing it afterwards does not change the file list.
     */
    int photoIndexArrayId = R.array.drawcars42481_photo_index_files;
    Resources resources;

    public ThumbnailGridAdapter(drawcars42481 activity, Context applicationContext) {
    	super();
    	this.activity = activity;
        mContext = applicationContext;
        mInflater = LayoutInflater.from(applicationContext);
        mThumbnailCache = ImageCache.getInstance(applicationContext);
        
        this.resources = this.activity.getResources();
        // The array is read once, so getCount and getView work on a fixed list for the adapter's
        // lifetime.
        fileNames = this.resources.getStringArray(photoIndexArrayId);
	}

	@Override
    public final int getCount() {
        return fileNames.length;
    }

    @Override
    public final Object getItem(int position) {
        // No item objects are exposed; callers use the position, which getItemId returns
        // unchanged.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // A negative position yields a null view.
        if (position >= 0) {
           if (convertView != null) {
               view = convertView;
           }
           else if (mInflater != null) {
                   view = mInflater.inflate(R.layout.index_grid_entry, parent, false);
                   if (view != null) {
                       ThumbnailHolder holder = new ThumbnailHolder();
                       holder.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
                       // The size is applied only when a view is first inflated, and recycled
                       // views keep it, so the activity's itemSize must be final before the grid
                       // first asks for views.
                       holder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(this.activity.itemSize, this.activity.itemSize));
                       view.setTag(holder);
                   }
           }

           // Set the thumbnail drawable to the image view if the cache returns one
           if (view != null) {
               // A recycled view from another layout may lack a holder tag; the null checks then
               // leave the view without a thumbnail instead of failing.
               ThumbnailHolder holder = (ThumbnailHolder)view.getTag();
               if (holder != null && holder.thumbnail != null) {
                   // For example, entry "x.jpg" becomes
                   // "drawcars42481/drawcars_cars2017_42481/x.jpg", the same path form the content
                   // pager uses.
                   String imageName = "drawcars42481/drawcars_cars2017_42481/" + fileNames[position];
                   final ImageDrawableTarget idt = new ImageDrawableTarget(holder.thumbnail, imageName);
                   // The tag is set before the lookup and cleared only when the cache returns a
                   // drawable at once, so a view still loading carries the name of the latest
                   // image requested for it.
                   holder.thumbnail.setTag(imageName);
                   BitmapDrawable thumbImg = mThumbnailCache.loadDrawable(imageName, idt);
                   if (thumbImg != null) {
                       holder.thumbnail.setImageDrawable(thumbImg);
                       holder.thumbnail.setTag(null);
                   }
               }
           }
        }
        return view;
    }
}
