/*
 * Supplies the square thumbnails of an index grid, one cell per name in a string-array resource
 * read once in the constructor. getView inflates a cell and its ThumbnailHolder42478 only when no
 * recycled view is given. It then builds an asset path from the file name and asks the shared
 * ImageCache for it, passing an ImageDrawableTarget for results that are not ready yet.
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

public final class IndexGridAdapter42478 extends BaseAdapter {

    private final LayoutInflater inflater;
    private Context context;
    String[] indexFiles;
    int indexFilesResId = R.array.drawcars42478_photo_index_files;
    Resources resources;
    private ImageCache imageLoader = null;
    final drawcars42478 host;

    public IndexGridAdapter42478(drawcars42478 drawcars_activity, Context context) {
        super();
        host = drawcars_activity;
        resources = host.getResources();
        // The list is read only here, so getCount stays fixed for the adapter's lifetime.
        indexFiles = resources.getStringArray(indexFilesResId);
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageCache.getInstance(context);
    }

    public final int getCount() {
        return indexFiles.length;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ImageDrawableTarget imageDrawableTarget;
        ThumbnailHolder42478 thumbnailHolder;
        // Negative positions yield no view; positions at or past getCount are not checked and make
        // the array lookup below throw.
        if (position < 0)
            return null;

        if (convertView == null) {
            if (inflater != null) {
                view = inflater.inflate(R.layout.index_grid_entry, parent, false);
                if (view != null) {
                    thumbnailHolder = new ThumbnailHolder42478();
                    thumbnailHolder.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                    // Both sides come from host.thumbnailSize and are set only on freshly inflated
                    // cells.
                    thumbnailHolder.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(host.thumbnailSize, host.thumbnailSize));
                    view.setTag(thumbnailHolder);
                }
            } else {
                view = null;
            }
        } else {
            view = convertView;
        }

        if (view == null)
            return null;

        // A recycled view must carry a ThumbnailHolder42478 tag, as every cell built above does,
        // or this cast throws.
        thumbnailHolder = (ThumbnailHolder42478) view.getTag();

        if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
            // For example, an entry "x.png" gives "drawcars42478/drawcars_cars2017_42478/x.png".
            String url = "drawcars42478/drawcars_cars2017_42478/" + indexFiles[position];
            imageDrawableTarget = new ImageDrawableTarget(thumbnailHolder.thumbnail, url);
            // The path tag stays on the image view only while the load is pending; it is cleared
            // below when the drawable comes back at once.
            thumbnailHolder.thumbnail.setTag(url);
            // A cached drawable is shown at once; otherwise the target receives it later
            BitmapDrawable drawable = imageLoader.loadDrawable(url, imageDrawableTarget);
            if (drawable != null) {
                thumbnailHolder.thumbnail.setImageDrawable(drawable);
                thumbnailHolder.thumbnail.setTag(null);
            }
        }

        return view;
    }
}
