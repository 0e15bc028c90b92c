/*
 * Shows a grid of bundled photo assets listed in a string-array resource and gives each cell a
 * long-press menu to set it as wallpaper or share it. onCreate sizes the grid from the display and
 * attaches the adapter and click listener. It also registers a receiver for wallpaper-changed
 * broadcasts, which onDestroy unregisters. Setting a wallpaper either streams the asset straight
 * into WallpaperManager, or copies it to the public Pictures folder through savePhoto, resolves a
 * MediaStore content URI and opens an ATTACH_DATA chooser. Sharing points a content URI at the
 * asset path without copying anything, and the lifecycle callbacks forward to ActivityDispatcher
 * around their super calls.
 */
package com.peldenex.drawing10;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class drawcars42482 extends com.actionbarsherlock.app.SherlockActivity
{
    /**
     * Static, so every instance of this activity shares one decider; it is consulted only in
     * onCreate when configuring home-as-up.
     */
    private static HomeAsUpDecider homeAsUpDecider = new HomeAsUpDecider();

    IndexGridAdapter gridAdapter;
    /**
     * -1 means the theme has not been fetched yet, so onCreate reads it from ActionBarHelper once
     * and onStart reapplies that same value on every start.
     */
    int themeIndex = -1;
    private int pendingIndex = -1;
    /**
     * Decides whether the wallpaper menu entry is added and whether group 1 does anything; it is
     * false whenever MarketUtils.isKindleFire() returns true.
     */
    private boolean wallpaperEnabled = !MarketUtils.isKindleFire();
    private boolean shareEnabled = true;
    /**
     * Raised just before an asset is streamed into WallpaperManager and lowered only when that
     * fails; nothing in this class clears it after success.
     */
    boolean wallpaperPending = false;

    /**
     * Registered for ACTION_WALLPAPER_CHANGED in onCreate and unregistered in onDestroy, so the
     * two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver(this);

    /**
     * Stays 0 unless the grid view exists; onCreate then sets it to one column's width minus 4
     * pixels.
     */
    int thumbnailSize = 0;
    private int numColumns = 0;

    private Uri savePhoto(final int photoID, final boolean isWallpaper) {
        File outputFile = null;
        final String inputFileName = getPhotoPath(photoID);
        Uri inputUri;
        Uri outputUri = null;
        String outputFileName = "";
        if (inputFileName == "") {
            return null;
        } else {
            inputUri = Uri.parse(inputFileName);
            if (inputUri != null) {
                outputFileName = inputUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "a.jpg" yields ".jpg", and it is appended
                // after the base name chosen below.
                String fileType = outputFileName.substring(outputFileName.lastIndexOf("."));
                if (isWallpaper) {
                    if (outputFileName == null || "".equals(outputFileName)) {
                        outputFileName = "wallpaper";
                        fileType = ".jpg";
                    } else {
                        // Keeps the asset's own extension but replaces the base name, so repeated
                        // wallpaper saves share one name stem.
                        fileType = outputFileName.substring(outputFileName.lastIndexOf("."));
                        outputFileName = "wallpaper";
                    }
                } else {
                    if (outputFileName == null || "".equals(outputFileName)) {
                        outputFileName = "image";
                        fileType = ".jpg";
                    }
                }

                File savePath;
                // getExternalStoragePublicDirectory exists only from API level 8, so older builds
                // assemble the same Pictures path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) 
                    savePath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Indoor Plants");
                else                  
                    savePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Indoor Plants");
                // Creates the folder and any missing parents so that the existence probe in
                // uniqueFileUri and the later write have a directory to work in.
                if (!savePath.exists())
                    savePath.mkdirs();

                String saveDir = savePath.getAbsolutePath();
                if (saveDir != null) {
                    String outputFilePath = uniqueFileUri(saveDir, outputFileName, fileType);
                    if (outputFilePath != null) {
                        outputUri = Uri.parse(outputFilePath);
                        if (outputUri != null)
                            outputFile = new File(outputUri.getPath());
                    }
                }
            }
        }

        if (outputFile != null) {
            try {
                AssetManager am = this.getResources().getAssets();
                // openFd throws for an asset stored compressed in the package, which lands in the
                // catch below and makes the method return null.
                AssetFileDescriptor afd = am.openFd(inputFileName);
                copyAsset(afd, outputFile);
                // The scanner works in the background, so the caller cannot count on the
                // MediaStore row existing yet and handles both cases.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                sendBroadcast(mediaScanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partly written file so a failed copy leaves nothing behind to push
                // later names up to wallpaper1, wallpaper2 and so on.
                outputFile.delete();
                outputUri = null;
            }
        }
        return outputUri;
    }

    /**
     * Maps a grid position to a relative asset path under the drawcars folder, or "" when that
     * array entry is empty; an index beyond the array length throws.
     */
    private String getPhotoPath(final int photoID) {
        final String[] photoFiles = getResources().getStringArray(R.array.drawcars42482_photo_files);
        return photoFiles[photoID] != "" ? "drawcars42482/drawcars_cars2017_42482/" + photoFiles[photoID] : "";
    }

    private static String uniqueFileUri(final String saveDir, final String fileName, final String fileExt) {
        String uniqueFileName = fileName + fileExt;
        int i = 0;
        for (File file = new File(saveDir, uniqueFileName); file.exists(); file = new File(saveDir, uniqueFileName)) {
            i += 1;
            uniqueFileName = fileName + i + fileExt;
        }
        return "file://" + saveDir + File.separator + uniqueFileName;
    }

    /**
     * Streams the asset to outFile in 8 KB chunks until read returns -1, logs and rethrows any
     * IOException, and closes both streams in the finally block.
     */
    private static void copyAsset(
        final AssetFileDescriptor afd, final File outFile)
        throws IOException
    {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));
            final byte[] buffer = new byte[8192];
            for (;;) {
                final int bytesRead = in.read(buffer);
                if (bytesRead == -1)
                    break;
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The dispatcher is told before super, because super may finish the activity.
     */
    @Override
    public void onBackPressed()
    {
        ActivityDispatcher.onBackPressed(this);
        super.onBackPressed();
    }

    /**
     * The group id chooses the action, 1 for wallpaper and 3 for share, matching
     * onCreateContextMenu; the item id carries the grid position used as the photo index. Handled
     * groups return true even when the action fails and only a toast is shown.
     */
    @Override
    public boolean onContextItemSelected(final android.view.MenuItem item) {
        boolean retVal = true;
        final int noError = -1;
        final int itemId = item.getItemId();
        if(itemId == noError)
            retVal =  super.onContextItemSelected(item);
        else {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        if (wallpaperEnabled) {
                            // Below Gingerbread, unless FeatureGuard.prefersChooser() says
                            // otherwise, the asset is streamed directly into the wallpaper; every
                            // other case goes through a saved copy and a chooser.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !FeatureGuard.prefersChooser()) {
                                final String inputFileName = getPhotoPath(itemId);
                                if (inputFileName != "") {
                                    try {
                                        // The flag goes up before setStream and comes down only in
                                        // the catch, so it stays true after a successful set.
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(inputFileName);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                             } else {
                                if (wallpaperEnabled) {
                                    final String inputFileName = getPhotoPath(itemId);
                                    if (inputFileName != "") {
                                        Uri outputUri;
                                        // wallpaperEnabled is true on this path, so savePhoto
                                        // names the copy "wallpaper" plus the asset's extension.
                                        outputUri = savePhoto(itemId, wallpaperEnabled);
                                        if (outputUri == null) {
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            // Leaves case 1 of the switch, so the method still
                                            // returns true after showing the toast.
                                            break;
                                        }
                                        File outputFile = new File(outputUri.getPath());
                                        String outputFilePath = outputFile.getAbsolutePath();
                                        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",new String[] {outputFilePath}, null);
                                        if (c != null && c.moveToFirst()) {
                                            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
                                            // An _ID of 57, for example, gives
                                            // EXTERNAL_CONTENT_URI followed by "/57".
                                            outputUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                                        } else                              if(outputFile.exists()) {
                                            ContentValues values = new ContentValues();
                                            values.put(MediaStore.Images.Media.DATA, outputFilePath);
                                            outputUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                        } else                              
                                            outputUri = null;                          
                                        if (c != null)
                                            c.close();
                                        if (outputUri != null){
                                            // ATTACH_DATA with an image type lists the "set as"
                                            // targets; the mimeType extra repeats the type for
                                            // receivers that read it from extras.
                                            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                            intent.setDataAndType(outputUri, "image/*");
                                            intent.putExtra("mimeType", "image/*");

                                            final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                                            // NEW_TASK makes the chosen handler start in its own
                                            // task rather than in this activity's task.
                                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            try {
                                                startActivity(chooser);
                                            } catch (final android.content.ActivityNotFoundException ex) {
                                                // When no activity can take the chooser,
                                                // FeatureGuard's fallback runs if it has one;
                                                // otherwise the asset is streamed directly, as on
                                                // older devices.
                                                if (FeatureGuard.hasFallback()) 
                                                   FeatureGuard.runFallback(this);
                                                else {
                                                    try {
                                                        if (inputFileName != "") {
                                                            try {
                                                                wallpaperPending = true;
                                                                InputStream is = getResources().getAssets().open(inputFileName);
                                                                try {
                                                                    WallpaperManager.getInstance(this).setStream(is);
                                                                } finally {
                                                                    is.close();
                                                                }
                                                            } catch (IOException e) {
                                                                wallpaperPending = false;
                                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                                            }
                                                        }
                                                    } catch (NullPointerException e) {
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    break;
                // No menu item is ever added in group 2, so this case only returns true.
                case 2:
                    break;
                // Builds a content URI under the FileAssetProvider authority with the asset path
                // appended; the MIME type is always image/jpeg, whatever the file's extension.
                case 3:
                    Intent intent = null;
                    if (this.shareEnabled) {
                        if (this.shareEnabled) {
                            final Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            final String fileName =  getPhotoPath(itemId);
                            if (fileName != "") {
                                final Uri outputUri = Uri.parse("content://com.peldenex.drawing10.provider.FileAssetProvider/" + fileName);
                                sendIntent.putExtra(android.content.Intent.EXTRA_STREAM, outputUri );
                                intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                default:
                    retVal = super.onContextItemSelected(item);
                    break;
            }
        }
        return retVal;
    }

    /**
     * Sets the layout, registers the wallpaper receiver, applies the theme, then builds the grid
     * and attaches ActivityDispatcher, and finally calls StartupHelper.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_index_drawcars42482);
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        if(themeIndex == -1)
            themeIndex =  ActionBarHelper.getThemeIndex(this);

        final com.actionbarsherlock.app.ActionBar supportBar = getSupportActionBar();
        if (supportBar != null) {
            ActionBarHelper.setHomeAsUp(supportBar, false, homeAsUpDecider.shouldUseHomeAsUp(this, "drawcars"));
            ActionBarHelper.applyTheme(this, supportBar, themeIndex);
        }

        final GridView gridview = (GridView) findViewById(R.id.gridview);
        if (gridview != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Cells start at a third of the shorter display side and the column count is rounded
            // up. For 500x900, min(166,300)=166 and 500/166=3, but 3 is less than 3.01, so there
            // are 4 columns and thumbnailSize becomes 500/4-4=121.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            numColumns = display.getWidth() / thumbnailSize;
            if (numColumns < (double) display.getWidth()/thumbnailSize)
                numColumns += 1;
            thumbnailSize =  (display.getWidth() / numColumns) - 4;
            
            // The adapter reads thumbnailSize during layout, so it is created only after the
            // sizing above.
            gridAdapter = new IndexGridAdapter(this, this);
            gridview.setNumColumns(numColumns);
            gridview.setAdapter(gridAdapter);

            // The context menu is registered only if it would hold at least one entry.
            if (this.wallpaperEnabled || this.shareEnabled) {
                registerForContextMenu(gridview);
            }
            gridview.setOnItemClickListener(new IndexItemClickListener42482(this));

        }
        ActivityDispatcher.attach(this, (LinearLayout) findViewById(R.id.contentLayout), GateContext.UP);
        
        StartupHelper.start(this);
    }

    /**
     * Adds one entry per enabled action, using group ids 1 and 3, which onContextItemSelected
     * switches on, and the adapter position as the item id. The cast assumes the menu comes from
     * the grid registered in onCreate.
     */
    @Override
    public void onCreateContextMenu(final ContextMenu menu,
                                    final View v,
                                    final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        final AdapterView.AdapterContextMenuInfo adapterMenuInfo = (AdapterView.AdapterContextMenuInfo) menuInfo;

        if (this.wallpaperEnabled) {
            menu.add(1, adapterMenuInfo.position, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, adapterMenuInfo.position, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Id 0 builds the about dialog through DialogFactory; any other id is left to the default
     * handling.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;

        switch (id) {
            case 0:
                dialog = DialogFactory.createAboutDialog(this);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    /**
     * Inflation goes through ActionBarHelper, and the result from super is returned unchanged.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        final com.actionbarsherlock.view.MenuInflater supportInflater = getSupportMenuInflater();
        if (supportInflater != null) {
            ActionBarHelper.inflateMenu(supportInflater, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Unregistering balances the registerReceiver in onCreate; if it were skipped, the receiver
     * would leak with the destroyed activity.
     */
    @Override
    public void onDestroy() {
        ActivityDispatcher.onDestroy(this);
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * Returns true when ActionBarHelper consumes the item; otherwise the default handling decides.
     */
    @Override
    public boolean onOptionsItemSelected(final com.actionbarsherlock.view.MenuItem item)
    {
        boolean retVal = true;
        if (ActionBarHelper.handleMenuItem(this, item)) {
        } else {
            retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    /**
     * As in onBackPressed, the dispatcher runs before super when the activity is going away.
     */
    @Override
    protected void onPause()
    {
        ActivityDispatcher.onPause(this);
        super.onPause();
    }

    @Override
    protected void onPrepareDialog(final int id, final Dialog dialog)
    {
        switch (id) {
            default:
                super.onPrepareDialog(id, dialog);
                break;
        }
    }

    /**
     * When coming forward the order is reversed: super runs first, then the dispatcher.
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        ActivityDispatcher.onResume(this);
    }

    /**
     * The theme is reapplied on every start using the themeIndex fixed in onCreate.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        ActivityDispatcher.onStart(this);
        ActionBarHelper.refreshTheme(getSupportActionBar(), themeIndex);
    }

    /**
     * Super runs first, then the dispatcher is notified, mirroring onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        ActivityDispatcher.onStop(this);
    }
}
