/*
 * Shows a grid with one cell per entry of PHOTO_FILES. Each cell has a numbered title, the photo
 * count of its string array and an icon loaded through IconLoader. A tap starts the chapter
 * activity by a class name built from FIRST_CHAPTER_KEY plus the position. Lifecycle calls are
 * forwarded to ActivityDispatcher.
 */
package com.peldenex.drawing10;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.actionbarsherlock.app.SherlockActivity;

/**
 * The dashboard: one item a chapter, each opening the chapter's grid.
 */
public class drawcars extends SherlockActivity {
    /**
     * Added to the position to form the activity name: position 2 gives "drawcars42476", the
     * chapter of the third array.
     */
    private static final int FIRST_CHAPTER_KEY = 42474;
    /**
     * Order matters: the index is the grid position, and this array's length is the cell count.
     */
    private static final int[] PHOTO_FILES = {
        R.array.drawcars42474_photo_files, R.array.drawcars42475_photo_files, R.array.drawcars42476_photo_files,
        R.array.drawcars42477_photo_files, R.array.drawcars42478_photo_files, R.array.drawcars42479_photo_files,
        R.array.drawcars42480_photo_files, R.array.drawcars42481_photo_files, R.array.drawcars42482_photo_files
    };

    private IconLoader iconLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard);
        iconLoader = new IconLoader(new LruDrawableCache(this), this);
        final ThumbnailPagerAdapter viewFactory = new ThumbnailPagerAdapter(this);
        GridView grid = (GridView) findViewById(R.id.dashboard_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return PHOTO_FILES.length;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused. New ones come from ThumbnailPagerAdapter.createView
                // and must carry a DashboardViewHolder tag, or the cast below fails.
                View view = convertView != null ? convertView : viewFactory.createView(parent);
                DashboardViewHolder holder = (DashboardViewHolder) view.getTag();
                // Titles count from 1: position 0 shows "drawcars 1".
                holder.title.setText("drawcars " + (position + 1));
                int photoCount = getResources().getStringArray(PHOTO_FILES[position]).length;
                holder.subtitle.setText(getString(R.string.photo_count, photoCount));
                // Cleared and tagged with the position before loading, so a recycled cell shows no
                // earlier icon while the new one loads.
                holder.icon.setImageDrawable(null);
                holder.icon.setTag(Integer.valueOf(position));
                iconLoader.loadIcon(position, new WeakImageTarget(holder.icon, position));
                return view;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityLauncher.startActivityByName(drawcars.this, "drawcars" + (FIRST_CHAPTER_KEY + position),
                        "drawcars " + (position + 1));
            }
        });
        StartupHelper.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityDispatcher.onResume(this);
    }

    @Override
    protected void onPause() {
        // ActivityDispatcher is told before the superclass in pause and destroy, and after it in
        // resume.
        ActivityDispatcher.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        ActivityDispatcher.onDestroy(this);
        super.onDestroy();
    }
}
