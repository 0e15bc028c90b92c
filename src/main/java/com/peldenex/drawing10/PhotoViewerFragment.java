/*
 * Builds one pager page from its arguments. newInstance stores the asset path, title, caption and
 * caption state there. onCreateView fills the text views, asks the image cache for the bitmap and
 * registers the photo for the activity's context menu. The arguments are the page's lasting state:
 * setCaptionVisible writes to them and onStart reads them back into the panel. A
 * PagerImageController links the image view to the containing pager while the view exists, and
 * onDestroyView hides it again.
 */
package com.peldenex.drawing10;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One page of a viewer: the photo, zoomable, with its title and caption in a panel that can be
 * hidden. A long press on the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    /** Kept up to date by setCaptionVisible, so a recreated page shows the latest state. */
    private static final String CAPTION_VISIBLE = "caption_visible";

    private ImageCache imageCache = null;
    private SlidingPanel captionPanel = null;
    private PagerImageController imageController = null;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionVisible, ImageCache loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // The loader lives only in this field, not in the arguments, so it is gone when the system
        // recreates the fragment; onCreateView then falls back to the shared ImageCache instance.
        fragment.imageCache = loader;
        return fragment;
    }

    /**
     * Shows or hides the caption panel, sliding it when animate is set. Before the page has its
     * view, the state is applied once it has.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(CAPTION_VISIBLE, visible);
        if (captionPanel != null) {
            captionPanel.setOpen(visible, animate);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.caption_title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption_text)).setText(args.getString(CAPTION));
        captionPanel = (SlidingPanel) view.findViewById(R.id.caption_panel);

        PhotoPagerImageView imageView = (PhotoPagerImageView) view.findViewById(R.id.photo_image);
        getActivity().registerForContextMenu(imageView);
        // A page the system recreated has no loader yet.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        String assetPath = args.getString(ASSET_PATH);
        // The tag records the path the view is waiting for, and the PhotoPagerImageTarget is given
        // the same path. The tag is cleared below when the cache hands back the drawable at once.
        imageView.setTag(assetPath);
        BitmapDrawable drawable = imageCache.loadDrawable(assetPath, new PhotoPagerImageTarget(imageView, assetPath));
        if (drawable != null) {
            imageView.setImageBitmapReset(drawable.getBitmap());
            imageView.setTag(null);
        }

        // Assumes the pager passes itself as container; any other parent type fails this cast.
        imageController = new PagerImageController((PhotoViewPager) container);
        imageController.setImageView(imageView);
        imageController.show();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // After the panel restored its own state, which may be older than the arguments.
        captionPanel.setOpen(getArguments().getBoolean(CAPTION_VISIBLE, true), false);
    }

    @Override
    public void onDestroyView() {
        // Controller and panel are dropped with the view, so until a new view is made
        // setCaptionVisible only updates the arguments.
        imageController.hide();
        imageController = null;
        captionPanel = null;
        super.onDestroyView();
    }
}
