/*
 * Shows the 42474 photo index as a grid sized to the screen, hands taps to
 * Drawcars42474IndexClickListener, and offers a long-press menu to set a photo as wallpaper or
 * share it. getAssetPath turns a grid position into an asset path, and both menu actions start
 * from that path. Setting the wallpaper either streams the asset straight into WallpaperManager,
 * or copies it to public storage, resolves a media-store URI and offers an attach-data chooser,
 * with a direct-setting fallback. settingWallpaper is raised around direct setting while a
 * receiver listens for wallpaper-changed broadcasts, and lifecycle callbacks are forwarded to
 * ActivityDispatcher.
 */
package com.peldenex.drawing10;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class drawcars42474 extends SherlockActivity {
    /**
     * Number of cells that must fit across the shorter screen side; it sets the starting cell size
     * in onCreate.
     */
    private static final int PHOTOS_TO_SHOW_IN_DEFAULT_GRID = 3;

    /**
     * -1 means not yet read; onCreate fetches it once and onStart reapplies it.
     */
    int themeIndex = -1;
    /**
     * Static, so one decider is shared by every instance of this activity.
     */
    private static HomeAsUpDecider homeAsUpDecider = new HomeAsUpDecider();

    Drawcars42474IndexAdapter gridAdapter;

    private int selectedIndex = -1;
    /**
     * When MarketUtils.isKindleFire() reports true, the wallpaper menu entry is never added and
     * group 1 does nothing.
     */
    private boolean wallpaperEnabled = !MarketUtils.isKindleFire();
    /**
     * Nothing in this class sets it false, so the share entry is always offered.
     */
    private boolean shareEnabled = true;

    // Set to true while a wallpaper is being set directly from an asset
    boolean settingWallpaper = false;
    /**
     * Created with the activity, registered in onCreate and unregistered in onDestroy, so its
     * lifetime matches the activity's.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new Drawcars42474WallpaperReceiver(this);

    // Grid item size, calculated in onCreate from the number of columns
    int itemSize = 0;

    private int numColumns = 0;
    
	/**
	 * The index must be within the file-name array or an ArrayIndexOutOfBoundsException is thrown;
	 * for example, index 2 gives "drawcars42474/drawcars_cars2017_42474/" plus the third entry.
	 */
	private String getAssetPath(final int index) {
		String imgPath = "";
		final String[] fileNames =
			getResources().getStringArray(R.array.drawcars42474_photo_files);
		if (fileNames[index] != "") {
		    imgPath =
		        "drawcars42474/drawcars_cars2017_42474/" + fileNames[index];
		}
		return imgPath;
	}
	
    private Uri prepareImageUri(int position, boolean isWallpaper) {
        final String assetSourcePath = getAssetPath(position);
        if (assetSourcePath == "") return null;

        Uri imgSrcUri = Uri.parse(assetSourcePath);
        if (imgSrcUri != null) {
	        // The last path segment is the asset's file name, and the extension keeps its dot,
	        // e.g. "car.png" gives ".png".
	        String fileName = imgSrcUri.getLastPathSegment();
	        String fileBaseName = fileName;
	        String fileExt = fileName.substring(fileName.lastIndexOf("."));
	        if (isWallpaper) {
	        	fileBaseName = "wallpaper";
	            if (fileName != null && !"".equals(fileName)) {
	                fileExt = fileName.substring(fileName.lastIndexOf("."));
	            }
	            else {
	                fileExt = ".jpg";
	            }
	        }
	        else if (fileName == null || "".equals(fileName)) {
	        	fileBaseName = "image";
	            fileExt = ".jpg";
	        }

	        File extDir = null;
	        // The public pictures directory API exists from Froyo on; older versions build the
	        // same Pictures path under the external storage root by hand.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	            extDir =
	                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Indoor Plants");
	        }
	        else {
	            extDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Indoor Plants");
	        }
	        // The mkdirs result is not checked; if the folder cannot be made, the copy throws and
	        // the catch below returns null.
	        if (!extDir.exists()) {
	            extDir.mkdirs();
	        }
	        Uri uri = null;
	        File extWallpaper = null;
	        String sdCardPath = extDir.getAbsolutePath();
	        String sdCardFilePathname = null;
	        if (sdCardPath != null) {
	            sdCardFilePathname = findUniqueFilePath(sdCardPath, fileBaseName, fileExt);
	        }
	        if (sdCardFilePathname != null) {
	            uri = Uri.parse(sdCardFilePathname);
	            if (uri != null) {
	                extWallpaper = new File(uri.getPath());
	            }
	        }

            if (extWallpaper != null) {
                try {
                    AssetFileDescriptor aFD = getResources().getAssets().openFd(assetSourcePath);
                    copyAssetToFile(aFD, extWallpaper);
                    // The scan request is sent only after a complete copy, so the media scanner
                    // never indexes a partial file.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(intent);
                } catch (IOException io) {
                    io.printStackTrace();
                    // A failed copy removes the partial file and returns null, which the caller
                    // reports as a failure.
                    extWallpaper.delete();
                    uri = null;
                }
            }
	        return uri;
        }
        return null;
    }

    // Returns a file URI in the directory whose name is not taken yet, adding a counter to the base name if needed
    private static String findUniqueFilePath(String dirPath, String baseName, String ext) {
        // Example: with wallpaper.jpg and wallpaper1.jpg present, the loop tries wallpaper1.jpg
        // and then settles on wallpaper2.jpg; the first retry uses counter 1.
        String fileName = baseName + ext;
        File file = new File(dirPath, fileName);
        int counter = 0;
        while (file.exists()) {
            counter++;
            fileName = baseName + counter + ext;
            file = new File(dirPath, fileName);
        }
        return "file://" + dirPath + File.separator + fileName;
    }

    /**
     * Streams the asset in 8 KB chunks into the destination, overwriting it; exceptions are
     * printed and rethrown so the caller can delete the file.
     */
    private static void copyAssetToFile(AssetFileDescriptor aFD, File destFile) throws IOException {
        byte[] buffer = new byte[8192];
        int read = 0;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            bis = new BufferedInputStream(aFD.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(destFile));
            // read returns -1 at end of stream, and only the bytes actually read are written, so
            // the final short chunk is not padded.
            while ((read = bis.read(buffer)) != -1) {
                bos.write(buffer, 0, read);
            }
        } catch (IOException io) {
            io.printStackTrace();
            throw io;
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException io) {
                io.printStackTrace();
                throw io;
            }
        }
    }

    // Clears the flag set while a wallpaper is being set
    static boolean onWallpaperSet(drawcars42474 activity) {
        // The return value is always false and carries no information.
        activity.settingWallpaper = false;
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void onBackPressed() {
        // ActivityDispatcher is notified before the superclass handles the back press.
        ActivityDispatcher.onBackPressed(this);
        super.onBackPressed();
    }
    
    /** {@inheritDoc} */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the grid position set in onCreateContextMenu, and the group id picks
        // the action: 1 sets wallpaper, 3 shares, 2 does nothing. Any other group, and position
        // -1, go to the superclass. Handled groups return true even when no action was taken.
        boolean result = false;
        final int groupId = item.getGroupId();
        int position = item.getItemId();
        if (position != -1) {
            switch (groupId) {
                case 1: {
                    // Wallpaper group menu entry
                	if (wallpaperEnabled) {
                		if (wallpaperEnabled) {
	                        // Before Gingerbread, unless FeatureGuard prefers a chooser, the asset
	                        // is streamed directly into the system wallpaper. The flag is raised
	                        // before setStream, so it is already set if a wallpaper-changed
	                        // broadcast follows.
	                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !FeatureGuard.prefersChooser()) {
	                        	String imgFilenamePath = getAssetPath(position);
	                            if (imgFilenamePath != "") {
	                                try {
	                                    settingWallpaper = true;
	                                    InputStream imgStream = getResources().getAssets().open(imgFilenamePath);
	                                    WallpaperManager wpm = WallpaperManager.getInstance(this);
	                                    try {
	                                        wpm.setStream(imgStream);
	                                    } finally {
	                                        // The asset stream is closed whether setStream
	                                        // succeeds or throws.
	                                        imgStream.close();
	                                    }
	                                } catch (IOException x) {
	                                    // On failure the flag is lowered again and a toast reports
	                                    // the error.
	                                    settingWallpaper = false;
	                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	                                }
	                            }
	                            // Leaves the switch; the result still becomes true.
	                            break;
	                        }
	                        else if (wallpaperEnabled) {
	                        	String imgFilenamePath = getAssetPath(position);
	                            if (imgFilenamePath != "") {
	                                // wallpaperEnabled is true on this path, so the copy is saved
	                                // under a "wallpaper" base name.
	                                Uri uri = prepareImageUri(position, wallpaperEnabled);
	                                if (uri == null) {
	                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	                                    break;
	                                }
	                                File imgFile = new File(uri.getPath());
	                                String imgFilePathname = imgFile.getAbsolutePath();
	                                final Cursor cursor =
	                                    getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
	                                        BaseColumns._ID
	                                    }, MediaStore.Images.ImageColumns.DATA + "=? ", new String[] {
	                                        imgFilePathname
	                                    }, null);
	                                if (cursor != null && cursor.moveToFirst()) {
	                                    final int imageID = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
	                                    uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + imageID);
	                                }
	                                else if (imgFile.exists()) {
	                                    ContentValues values = new ContentValues();
	                                    values.put(MediaStore.Images.ImageColumns.DATA, imgFilePathname);
	                                    uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	                                }
	                                if (cursor != null) {
	                                    cursor.close();
	                                }
	                                if (uri != null) {
	                                    // ACTION_ATTACH_DATA with an image type lets the user pick
	                                    // which app uses the photo. The chooser is started with
	                                    // FLAG_ACTIVITY_NEW_TASK.
	                                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	                                    intent.setDataAndType(uri, "image/*");
	                                    intent.putExtra("mimeType", "image/*");
	                                    final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	                                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                                    try {
	                                        startActivity(chooser);
	                                    }
	                                    catch (ActivityNotFoundException e) {
	                                        // There was no handler for the intent, so either
	                                        // offer the alternative or have the app set the
	                                        // wallpaper directly
	                                        if (FeatureGuard.hasFallback()) {
	                                        	FeatureGuard.runFallback(this);
	                                        }
	                                        else {
	                                            try {
	                                                if (imgFilenamePath != "") {
	                                                    try {
	                                                        // Same direct streaming as the pre-Gingerbread path,
	                                                        // used here only when no app handles the chooser and
	                                                        // FeatureGuard has no fallback.
	                                                        settingWallpaper = true;
	                                                        InputStream imgStream = getResources().getAssets().open(imgFilenamePath);
	                                                        WallpaperManager wpm = WallpaperManager.getInstance(this);
	                                                        try {
	                                                            wpm.setStream(imgStream);
	                                                        } finally {
	                                                            imgStream.close();
	                                                        }
	                                                    } catch (IOException x) {
	                                                        settingWallpaper = false;
	                                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	                                                    }
	                                                }
	                                            } catch (NullPointerException v) {
	                                            }
	                                        }
	                                    }
	                                }
	                            }
	                        }
                        }
                    }
                    break;
                }
                case 2: {
                    // onCreateContextMenu never adds group 2, so this case only consumes such
                    // items.
                    break;
                }
                case 3: {
                    // Share group menu entry
                    if (shareEnabled) {
                        if (shareEnabled) {
                            // The share intent's type is fixed to image/jpeg whatever the asset's
                            // extension.
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String fileName = getAssetPath(position);
                            if (fileName != "") {
                                Uri uri =
                                    Uri.parse("content://com.peldenex.drawing10.provider.FileAssetProvider/" + fileName);
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            }
                            else {
                                intent = null;
                            }
                            if (intent != null) {
                                startActivity(intent);
                            }
                        }
                    }
                    break;
                }
                default: {
                    // Returns the superclass result directly, skipping result = true below.
                    return super.onContextItemSelected(item);
                }
            } // end switch
            result = true;
        } // end if
        else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_index_drawcars42474);

        // Register receiver for wallpaper setting
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the grid and menu exist, so no wallpaper action can start before the
        // receiver is listening; onDestroy unregisters it.
        registerReceiver(wallpaperChangedReceiver, wallpaperIntentFilter);

        // Set the Action Bar for this activity
        if (themeIndex == -1) {
            // Fetched only on the first creation; onStart reuses the stored index.
            themeIndex = ActionBarHelper.getThemeIndex(this);
        }
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            // HomeAsUpDecider decides from the "drawcars" key whether the home icon acts as up.
            ActionBarHelper.setHomeAsUp(actionBar, false, homeAsUpDecider.shouldUseHomeAsUp(this, "drawcars"));
            ActionBarHelper.applyTheme(this, actionBar, themeIndex);
        }

        GridView gridView = (GridView)findViewById(R.id.gridview);
        if (gridView != null) {
            // Grid Column number helps to determine item size
            Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Set default
            itemSize = Math.min(display.getWidth() / PHOTOS_TO_SHOW_IN_DEFAULT_GRID, display.getHeight() / PHOTOS_TO_SHOW_IN_DEFAULT_GRID);
            // Integer division; in the example 720/240 = 3 columns.
            numColumns = display.getWidth() / itemSize;
            // Rounds the column count up when the width is not an exact multiple of itemSize. For
            // width 800, itemSize is 266 and 800/266 = 3, but 800/266.0 = 3.007, so there are 4
            // columns. Cells therefore shrink rather than leave unused width.
            if (numColumns < ((double)display.getWidth() / itemSize)) {
                numColumns++;
            }

            // Set right item size based on calculated number of columns
            itemSize = (display.getWidth() / numColumns) - 4;

            // The adapter is created after itemSize has its final value.
            gridAdapter = new Drawcars42474IndexAdapter(this, this);
            gridView.setNumColumns(numColumns);
            gridView.setAdapter(gridAdapter);

            // Register long-click context menu for the grid view
            if (wallpaperEnabled || shareEnabled) {
                // The long-press menu is registered only if at least one of its two actions is
                // enabled.
                registerForContextMenu(gridView);
            }

            // Register short-click event listener for the grid view
            gridView.setOnItemClickListener(new Drawcars42474IndexClickListener(this));
        }
        
        LinearLayout contentLayout = (LinearLayout)findViewById(R.id.contentLayout);
        ActivityDispatcher.attach(this, contentLayout, GateContext.UP);

        StartupHelper.start(this);
    }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// The adapter position becomes each menu item's id, which onContextItemSelected reads
		// back; group 1 is wallpaper and group 3 is share.
		AdapterView.AdapterContextMenuInfo adapterMenu = (AdapterView.AdapterContextMenuInfo)menuInfo;
		if (this.wallpaperEnabled) {
			menu.add(1, adapterMenu.position, 0, R.string.photo_context_menu_wallpaper);
        }
		if (this.shareEnabled) {
			menu.add(3, adapterMenu.position, 0, R.string.photo_context_menu_share);
        }
	}

    /** {@inheritDoc} */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0: {
                // Dialog id 0 is the about dialog; any other id defers to the superclass.
                dialog = DialogFactory.createAboutDialog(this);
                break;
            }
            default: {
                dialog = super.onCreateDialog(id);
                break;
            }
        }
        return dialog;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Configure the action bar
        MenuInflater menuInflater = this.getSupportMenuInflater();
        if (menuInflater != null) {
            // If no menu inflater is available, the action bar menu is left as the superclass
            // builds it.
            ActionBarHelper.inflateMenu(menuInflater, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // ActivityDispatcher is told first. The wallpaper receiver is unregistered after the
        // superclass call, matching its registration in onCreate.
        ActivityDispatcher.onDestroy(this);
        super.onDestroy();
        unregisterReceiver(wallpaperChangedReceiver);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        // Handle item selection
        boolean success = ActionBarHelper.handleMenuItem(this, item);
        if (!success) {
            success = super.onOptionsItemSelected(item);
        }
        return success;
    }

    @Override
    protected void onPause() {
        ActivityDispatcher.onPause(this);
        super.onPause();
    }

    /** {@inheritDoc} */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityDispatcher.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityDispatcher.onStart(this);
        // Set the Action Bar for this activity
        ActionBar actionBar = this.getSupportActionBar();
        // The theme is reapplied on every start, using the index read in onCreate.
        ActionBarHelper.refreshTheme(actionBar, themeIndex);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityDispatcher.onStop(this);
    }
}
