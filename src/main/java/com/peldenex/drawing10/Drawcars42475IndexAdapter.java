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
 * Adapter that supplies individual items to a GridView on the index activity.
 */
public final class Drawcars42475IndexAdapter extends BaseAdapter {
    /**
     * Activity containing the Adapter.
     */
    final drawcars42475 activity;

    /**
     * Inflater used to inflate individual grid items.
     */
    private final LayoutInflater inflater;

    /** Context used to access drawing cache. */
    private Context context = null;

    /** Cache for loading index images. */
    private ImageCache imageLoader = null;

    /** Resources for retrieving images. */
    Resources resources;

    /**
     * Filenames for index image assets.
     */
    String[] indexFiles;
    /**
     * The thumbnail filenames come from this array. Its length is the grid's item count.
     */
    int indexResId = R.array.drawcars42475_photo_index_files;

    /**
     * Creates an instance of this class.
     *
     * @param activity Activity containing the GridView using this Adapter.
     * @param context Context used to access drawing cache.
     */
    public Drawcars42475IndexAdapter(drawcars42475 activity, Context context) {
        super();
        this.activity = activity;
        // The filenames are read once here, so getCount stays fixed for the life of this adapter.
        resources = activity.getResources();
        indexFiles = resources.getStringArray(indexResId);
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageCache.getInstance(context);
    }

    /**
     * Returns the number of items in the GridView.
     *
     * @return The number of items in the GridView.
     */
    @Override
    public int getCount() {
        return indexFiles.length;
    }

    /**
     * Gets the data item associated with the specified position in the data
     * set.
     *
     * @param position Position pf the item whose data we want within the
     *                 adapter's data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        // No data object is exposed. Callers work from the position alone.
        return null;
    }

    /**
     * Gets the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set
     *                 whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they stay stable only while the filename array is unchanged.
        return position;
    }

    /**
     * Gets a View that displays the data at the specified position in the data
     * set.
     *
     * @param position    The position of the item within the adapter's data set
     *                    of the item whose view we want.
     * @param convertView The old view to reuse, if possible. Note: You should
     *                    check that this view is non-null and of an appropriate
     *                    type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can
     *                    create a new view.
     * @param parent      The parent that this view will eventually be attached
     *                    to.
     * @return A View for the specified position.
     */
    @Override
    public View getView(int position,
                                   View convertView,
                                   ViewGroup parent) {
        // A negative position produces no view at all.
        if (position >= 0) {
            View gridItem = convertView;
            // Only freshly inflated views get a holder and sizing. Recycled views keep the ones
            // set when they were first created.
            if (convertView == null) {
                if (inflater != null) {
                    gridItem = inflater.inflate(R.layout.index_grid_entry,
                            parent,
                            false);
                    if (gridItem != null) {
                        Drawcars42475GridViewHolder gridViewHolder =
                                new Drawcars42475GridViewHolder();
                        gridViewHolder.thumbnail = (ImageView) gridItem.findViewById(R.id.thumbnail);
                        // The entry layout must contain R.id.thumbnail. Each cell is made square,
                        // itemSize by itemSize, using the activity's value.
                        gridViewHolder.thumbnail.setLayoutParams(
                                new LinearLayout.LayoutParams(activity.itemSize, activity.itemSize));
                        gridItem.setTag(gridViewHolder);
                    }
                }
            }
            // If inflation did not happen or returned null, nothing is loaded and null is
            // returned.
            if (gridItem != null) {
                Drawcars42475GridViewHolder gridViewHolder = (Drawcars42475GridViewHolder) gridItem.getTag();
                if (gridViewHolder != null) {
                    if (gridViewHolder.thumbnail != null) {
                        // Position must be below indexFiles.length. Example: entry "a.png" becomes
                        // "drawcars42475/drawcars_cars2017_42475/a.png".
                        String indexFile = "drawcars42475/drawcars_cars2017_42475/"
                                + indexFiles[position];
                        ImageDrawableTarget imageTarget = new ImageDrawableTarget(
                                gridViewHolder.thumbnail,
                                indexFile
                        );
                        // The tag holds the requested path while the load is pending. It is
                        // cleared once a drawable is shown directly.
                        gridViewHolder.thumbnail.setTag(indexFile);
                        BitmapDrawable drawable = imageLoader
                                .loadDrawable(indexFile, imageTarget);
                        // A null result means the image is not available now, and the thumbnail is
                        // left to imageTarget.
                        if (drawable != null) {
                            gridViewHolder.thumbnail.setImageDrawable(drawable);
                            gridViewHolder.thumbnail.setTag(null);
                        }
                    }
                }
            }
            return gridItem;
        } else {
            return null;
        }
    }
}
