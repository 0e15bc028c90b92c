/*
 * Shows the bundled car photos as a grid and offers a long-press menu to set the pressed photo as
 * wallpaper or share it. Photo paths come from the photo_files string array, prefixed with a fixed
 * asset folder. On newer API levels a wallpaper request copies the asset into a public Pictures
 * subfolder under a free name, registers it with MediaStore and hands it to an ACTION_ATTACH_DATA
 * chooser. Otherwise the asset is streamed straight into WallpaperManager, with settingWallpaper
 * raised until onWallpaperSet clears it. The wallpaper-change receiver is registered in onCreate
 * and removed in onDestroy, and the grid's column count and cell size come from the display size
 * at creation.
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

public class drawcars42475 extends SherlockActivity {
    /**
     * onCreate divides both display dimensions by this value and takes the smaller result, so at
     * least this many cells fit across the shorter side.
     */
    private static final int PHOTOS_TO_SHOW_IN_DEFAULT_GRID = 3;

    /**
     * -1 means the theme has not been looked up yet; onCreate fills it from ActionBarHelper and
     * onStart reapplies the stored index.
     */
    int themeIndex = -1;
    /**
     * Static, so one decider instance is shared by every instance of this activity.
     */
    private static HomeAsUpDecider homeAsUpDecider = new HomeAsUpDecider();

    Drawcars42475IndexAdapter gridAdapter;

    private int selectedIndex = -1;
    /**
     * False when MarketUtils.isKindleFire() returns true; both building and handling the context
     * menu check it, so the wallpaper entry then never appears.
     */
    private boolean wallpaperEnabled = !MarketUtils.isKindleFire();
    private boolean shareEnabled = true;

    /**
     * Set true just before a direct WallpaperManager write, and set back to false on IOException
     * or by onWallpaperSet.
     */
    boolean settingWallpaper = false;
    /**
     * Built with this activity so it can reach back to it; registered for ACTION_WALLPAPER_CHANGED
     * in onCreate and unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new Drawcars42475WallpaperReceiver(this);

    /**
     * Cell edge in pixels, computed once in onCreate; package-visible, so other classes in the
     * package can read it.
     */
    int itemSize = 0;

    private int numColumns = 0;
    
	/**
	 * Indexes the photo_files array directly, so an index outside the array throws
	 * ArrayIndexOutOfBoundsException; callers treat the returned empty string as "no photo".
	 * Example: entry "car.jpg" gives "drawcars42475/drawcars_cars2017_42475/car.jpg".
	 */
	private String getAssetPath(final int index) {
		String imgPath = "";
		final String[] fileNames =
			getResources().getStringArray(R.array.drawcars42475_photo_files);
		if (fileNames[index] != "") {
		    imgPath =
		        "drawcars42475/drawcars_cars2017_42475/" + fileNames[index];
		}
		return imgPath;
	}
	
    private Uri prepareImageUri(int position, boolean isWallpaper) {
        final String assetSourcePath = getAssetPath(position);
        if (assetSourcePath == "") return null;

        Uri imgSrcUri = Uri.parse(assetSourcePath);
        if (imgSrcUri != null) {
	        String fileName = imgSrcUri.getLastPathSegment();
	        String fileBaseName = fileName;
	        // The extension runs from the last dot to the end of the name, so "car.png" yields
	        // ".png".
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
	        // Froyo and newer use the public Pictures directory; older levels build the same path
	        // by hand under the external storage root. Both end in an "Indoor Plants" subfolder.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	            extDir =
	                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Indoor Plants");
	        }
	        else {
	            extDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Indoor Plants");
	        }
	        // If the folder cannot be created, opening the output file in copyAssetToFile throws,
	        // and the catch below returns null.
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
                    // AssetManager.openFd only works for assets stored uncompressed in the APK. A
                    // compressed asset makes it throw FileNotFoundException, which lands in the
                    // IOException catch.
                    AssetFileDescriptor aFD = getResources().getAssets().openFd(assetSourcePath);
                    copyAssetToFile(aFD, extWallpaper);
                    // Asks the media scanner to index the new file so that it shows up in
                    // galleries and in the MediaStore query made by the caller.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(intent);
                } catch (IOException io) {
                    io.printStackTrace();
                    // Deleting the partial copy and returning null makes the caller show the
                    // failure toast instead of offering a broken file.
                    extWallpaper.delete();
                    uri = null;
                }
            }
	        return uri;
        }
        return null;
    }

    private static String findUniqueFilePath(String dirPath, String baseName, String ext) {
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
     * Streams the asset into destFile in 8 KiB chunks, replacing any existing content. Errors are
     * printed and rethrown so the caller can delete the partial file. Closing bos in the finally
     * block flushes its last buffered bytes, so the file is only complete after the close
     * succeeds.
     */
    private static void copyAssetToFile(AssetFileDescriptor aFD, File destFile) throws IOException {
        byte[] buffer = new byte[8192];
        int read = 0;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            bis = new BufferedInputStream(aFD.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(destFile));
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

    /**
     * Clears settingWallpaper on the given activity; always returns false.
     */
    static boolean onWallpaperSet(drawcars42475 activity) {
        activity.settingWallpaper = false;
        return false;
    }

    @Override
    public void onBackPressed() {
        // ActivityDispatcher is notified before the superclass handles back, which normally
        // finishes the activity.
        ActivityDispatcher.onBackPressed(this);
        super.onBackPressed();
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        final int groupId = item.getGroupId();
        int position = item.getItemId();
        if (position != -1) {
            switch (groupId) {
                case 1: {
                	if (wallpaperEnabled) {
                		if (wallpaperEnabled) {
	                        // Below Gingerbread, unless FeatureGuard.prefersChooser() returns
	                        // true, the asset is streamed directly into WallpaperManager. The flag
	                        // is set first so the change broadcast can clear it.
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
	                                        // The inner finally closes the asset stream whether
	                                        // setStream succeeds or throws.
	                                        imgStream.close();
	                                    }
	                                } catch (IOException x) {
	                                    settingWallpaper = false;
	                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	                                }
	                            }
	                            // This break leaves the switch and still reaches result = true, so
	                            // an empty path or a failed set is reported as handled.
	                            break;
	                        }
	                        else if (wallpaperEnabled) {
	                        	String imgFilenamePath = getAssetPath(position);
	                            if (imgFilenamePath != "") {
	                                // Newer levels export the asset to a real file first, giving
	                                // MediaStore a path to index and the chooser a URI to pass on.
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
	                                    final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	                                    intent.setDataAndType(uri, "image/*");
	                                    intent.putExtra("mimeType", "image/*");
	                                    // ACTION_ATTACH_DATA through a chooser lets the user pick
	                                    // a "set as" handler; FLAG_ACTIVITY_NEW_TASK starts it in
	                                    // its own task.
	                                    final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	                                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                                    try {
	                                        startActivity(chooser);
	                                    }
	                                    catch (ActivityNotFoundException e) {
	                                        if (FeatureGuard.hasFallback()) {
	                                        	FeatureGuard.runFallback(this);
	                                        }
	                                        else {
	                                            try {
	                                                if (imgFilenamePath != "") {
	                                                    try {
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
                    break;
                }
                case 3: {
                    if (shareEnabled) {
                        if (shareEnabled) {
                            // Shares through a content URI made of the FileAssetProvider authority
                            // plus the asset path, so nothing is copied to storage first.
                            // EXTRA_STREAM carries the URI and the chooser wraps the send intent.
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
                                // An empty asset path clears the intent, so no activity is started
                                // for that cell.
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
                    return super.onContextItemSelected(item);
                }
            }
            // Every handled group reaches this line, including 2 and wallpaper attempts that
            // failed and only showed a toast.
            result = true;
        }
        else {
            // An item id of -1 carries no grid position, so the superclass decides.
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_index_drawcars42475);

        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, wallpaperIntentFilter);

        if (themeIndex == -1) {
            themeIndex = ActionBarHelper.getThemeIndex(this);
        }
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setHomeAsUp(actionBar, false, homeAsUpDecider.shouldUseHomeAsUp(this, "drawcars"));
            ActionBarHelper.applyTheme(this, actionBar, themeIndex);
        }

        GridView gridView = (GridView)findViewById(R.id.gridview);
        if (gridView != null) {
            Display display = ((WindowManager)getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Worked example for a 720x1280 display: min(240, 426) = 240, so 720/240 = 3 columns
            // and itemSize = 720/3 - 4 = 236. For 1280x720: min(426, 240) = 240, 1280/240 = 5 but
            // 5.33 > 5, so 6 columns and itemSize = 213 - 4 = 209.
            itemSize = Math.min(display.getWidth() / PHOTOS_TO_SHOW_IN_DEFAULT_GRID, display.getHeight() / PHOTOS_TO_SHOW_IN_DEFAULT_GRID);
            numColumns = display.getWidth() / itemSize;
            // Rounds the column count up whenever the width does not divide evenly, so cells
            // shrink to fill the row rather than leave a gap.
            if (numColumns < ((double)display.getWidth() / itemSize)) {
                numColumns++;
            }

            // The cell is recomputed from the final column count, minus 4 pixels per cell.
            itemSize = (display.getWidth() / numColumns) - 4;

            gridAdapter = new Drawcars42475IndexAdapter(this, this);
            gridView.setNumColumns(numColumns);
            gridView.setAdapter(gridAdapter);

            // shareEnabled is private, starts true and is never changed, so the context menu is
            // always registered here.
            if (wallpaperEnabled || shareEnabled) {
                registerForContextMenu(gridView);
            }

            gridView.setOnItemClickListener(new Drawcars42475IndexClickListener(this));
        }
        
        LinearLayout contentLayout = (LinearLayout)findViewById(R.id.contentLayout);
        // ActivityDispatcher is attached to the content layout, and each lifecycle callback below
        // forwards to it.
        ActivityDispatcher.attach(this, contentLayout, GateContext.UP);

        StartupHelper.start(this);
    }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		AdapterView.AdapterContextMenuInfo adapterMenu = (AdapterView.AdapterContextMenuInfo)menuInfo;
		if (this.wallpaperEnabled) {
			menu.add(1, adapterMenu.position, 0, R.string.photo_context_menu_wallpaper);
        }
		if (this.shareEnabled) {
			menu.add(3, adapterMenu.position, 0, R.string.photo_context_menu_share);
        }
	}

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0: {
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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getSupportMenuInflater();
        if (menuInflater != null) {
            ActionBarHelper.inflateMenu(menuInflater, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        ActivityDispatcher.onDestroy(this);
        super.onDestroy();
        // Undoes the single registration made in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        // ActionBarHelper gets the first chance at the item; the superclass only sees it when the
        // helper returns false.
        boolean success = ActionBarHelper.handleMenuItem(this, item);
        if (!success) {
            success = super.onOptionsItemSelected(item);
        }
        return success;
    }

    @Override
    protected void onPause() {
        // The dispatcher is notified before super on pause and stop-side teardown, and after super
        // on resume and start, mirroring the usual setup and teardown order.
        ActivityDispatcher.onPause(this);
        super.onPause();
    }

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
        ActionBar actionBar = this.getSupportActionBar();
        // Reapplies the theme index cached in onCreate each time the activity becomes visible.
        ActionBarHelper.refreshTheme(actionBar, themeIndex);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityDispatcher.onStop(this);
    }
}
