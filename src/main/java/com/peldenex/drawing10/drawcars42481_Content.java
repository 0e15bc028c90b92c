/*
 * Shows the same photo set one per page in a ViewPager, opening at the "index_position" intent
 * extra, with captions the user can toggle. captionVisible is shared by all pages: it is applied
 * while pages scroll or are selected, and it survives recreation under "CaptionState". Wallpaper
 * and share act on the pager's current item and can be reached from both the context menu and the
 * options menu. The share action provider's intent is refreshed whenever the page changes.
 * Wallpaper uses the same flow as the grid: export to Pictures, a MediaStore content URI and an
 * ATTACH_DATA chooser, or a direct WallpaperManager write.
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
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class drawcars42481_Content extends SherlockFragmentActivity implements
		android.support.v4.view.ViewPager.OnPageChangeListener {

	/**
	 * When true, the first creation jumps to the index passed in the intent; a restored instance
	 * keeps the pager's own page.
	 */
	private boolean useIntentIndex = true;
	int pendingIndex = -1;

	/**
	 * Assigned in onCreate from ImageCache.getInstance.
	 */
	ImageCache imageLoader = null;

	Drawcars42481PagerAdapter pagerAdapter;
	PhotoViewPager pager;
	private boolean wallpaperEnabled = !MarketUtils.isKindleFire();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver42481Content(
			this);
	/**
	 * Set in onCreateOptionsMenu and null until the menu exists, which is why onPageSelected
	 * checks it.
	 */
	private ShareActionProvider shareProvider = null;
	private PagerImageController imageController = null;
	boolean settingWallpaper = false;
	/**
	 * Field initializers run in declaration order, so captionsEnabled is already true here;
	 * onCreate may then overwrite this value from saved state.
	 */
	boolean captionVisible = captionsEnabled;
	private static HomeAsUpDecider homeAsUpDecider = new HomeAsUpDecider();

	private Uri exportImageUri(final int imagePosition, final boolean forWallpaper) {
		String assetFile = getPhotoPath(imagePosition);
		String filename = "";
		File newFile = null;
		Uri fileUri = null;
		String fileExtension = "";
		
		if (assetFile != "") {
			fileUri = Uri.parse(assetFile);
			if (fileUri != null) {
				String s = fileUri.getLastPathSegment();
				fileExtension = s.substring(s.lastIndexOf("."));
				if (forWallpaper) {
					if ((s != null) && (!"".equals(s))) {
						fileExtension = s.substring(s.lastIndexOf("."));
						filename = "wallpaper";
					} else {
						filename = "wallpaper";
						fileExtension = ".jpg";
					}
				} else {
					if ((s != null) && (!"".equals(s))) {
						filename = s;
					} else {
						filename = "image";
						fileExtension = ".jpg";
					}
				}
				File exportDir;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					exportDir = new File(Environment
							.getExternalStoragePublicDirectory
									(Environment.DIRECTORY_PICTURES),
									 File.separator
									+"Indoor Plants"
									);
				} else {
					exportDir = new File(
							Environment.getExternalStorageDirectory()
									+ File.separator
									+ "Pictures"
									+ File.separator
									+"Indoor Plants"
									);
				}
				if (!exportDir.exists()) {
					exportDir.mkdirs();
				}
				String uriPath = exportDir.getAbsolutePath();
				if (uriPath != null) {
					uriPath = uniqueFileUri(uriPath, filename, fileExtension);	
				}
				
				if (uriPath != null) {
					fileUri = Uri.parse(uriPath);
					if (fileUri != null) {
						newFile = new File(fileUri.getPath());
					}
				} else {
					fileUri = null;
				}
				
				if (newFile != null) {
					AssetFileDescriptor myAfd = null;
					try {
						Resources resources = getResources();
						myAfd = resources.getAssets().openFd(assetFile);
						copyAssetToFile(myAfd, newFile);
						// Has the media scanner index the copy so that MediaStore can later find
						// it by path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								fileUri));
					} catch (IOException e) {
						e.printStackTrace();
						// Removes the partial copy; the null result makes setAsWallpaper show the
						// failure toast.
						newFile.delete();
						fileUri = null;
					}
				}
			}
		}
		return fileUri;			
	}

	private static String uniqueFileUri(String imagePath, String baseFileName,
			String fileExtension) {
		String tempFileName = baseFileName + fileExtension;
		File file = new File(imagePath, tempFileName);
		
		int count=0;
 
		while(file.exists()){
		    count++;
		    tempFileName = baseFileName + count + fileExtension;
		    file = new File(imagePath, tempFileName);
		}
		imagePath = "file://" + imagePath + File.separator + tempFileName;
		
		return imagePath;
	}

	/**
	 * Gets the page's fragment from the adapter through instantiateItem and sets its caption.
	 * Positions outside 0..count-1 are ignored, so callers may pass position + 1 on the last page.
	 */
	private void setFragmentCaption(int imagePosition, boolean captionVisible,
			boolean startShadeAnimation) {
		if ((imagePosition >= 0) && (imagePosition < pagerAdapter.getCount())) {
			PhotoViewerFragment photoFrag = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, imagePosition);
			if (photoFrag != null) {
				photoFrag.setCaptionVisible(captionVisible, startShadeAnimation);
			}
		}	
	}

	/**
	 * Copies in 8 KB chunks, logs and rethrows any IOException, and closes input then output in
	 * finally so the buffered output is flushed.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File outputFile) throws IOException {
		final byte[] buffer = new byte[8192];
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		
		try {
			bis = new BufferedInputStream(assetFileDescriptor.createInputStream());
			bos = new BufferedOutputStream(new FileOutputStream(outputFile));

			int read;
			while ((read = bis.read(buffer)) != -1) {
				bos.write(buffer, 0, read);	
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (bis != null) bis.close();
				if (bos != null) bos.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}	
	}

	/**
	 * Builds a SEND intent whose stream is the FileAssetProvider content URI of the asset. It
	 * returns null when sharing is disabled or the position maps to no asset.
	 */
	private Intent createShareIntent(final int imagePosition) {
		Intent shareIntent = null;
		if (shareEnabled) {
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			String assetFile = getPhotoPath(imagePosition);
			if (assetFile != "") {
				String exportedFileString = "content://com.peldenex.drawing10.provider.FileAssetProvider/" + assetFile;
				Uri exportUri = Uri.parse(exportedFileString);
				shareIntent.putExtra(Intent.EXTRA_STREAM, exportUri);
			} else {
				shareIntent = null;
			}
		}
		return shareIntent;
	}

	/**
	 * Wraps the share intent in a chooser titled share_using; it stays null whenever
	 * createShareIntent gives null.
	 */
	private Intent createShareChooser(final int imagePosition) {
		Intent shareChooser = null;
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(imagePosition);
			if (shareIntent != null) {
				shareChooser = Intent.createChooser(shareIntent,
						getString(R.string.share_using));
			}
		}
		
		return shareChooser;
	}
	
	/**
	 * Unlike the grid's lookup, this one checks bounds, so a position of -1 or one past the end
	 * yields "".
	 */
	private String getPhotoPath(final int imagePosition) {
		String[] assetPaths = getResources().getStringArray(
				R.array.drawcars42481_photo_files);
		String imageAssetPath = "";
		if ((imagePosition >= 0) && (imagePosition < assetPaths.length) && (assetPaths[imagePosition] != "")) {
			imageAssetPath = "drawcars42481/drawcars_cars2017_42481/" + assetPaths[imagePosition];
		}		
		return imageAssetPath;
	}

	/**
	 * Note the inverted test compared with the grid: GINGERBREAD and later, or a FeatureGuard
	 * preference, take the export-and-chooser path, and only older platforms write the asset
	 * straight into WallpaperManager.
	 */
	private void setAsWallpaper(final int imagePosition) {
		if (wallpaperEnabled) {			
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || FeatureGuard.prefersChooser()) {
				if (wallpaperEnabled) {
					String imageAssetPath = getPhotoPath(imagePosition);
					if (imageAssetPath != "") {
						
						Uri wallpaperUri = exportImageUri(imagePosition, wallpaperEnabled);
						if (wallpaperUri == null) {
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
							return;
						}
						File wallpaperFile = new File(wallpaperUri.getPath());

						String imagePath = wallpaperFile.getAbsolutePath();
						final String[] columns = { MediaStore.Images.Media._ID };
						// Finds an existing MediaStore row for the exported path; the scan
						// broadcast is asynchronous, so it may be missing.
						Cursor cursor = this.getContentResolver().query(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								columns,
								MediaStore.Images.Media.DATA + "=? ",
								new String[] { imagePath }, null);
						
						if (cursor != null && cursor.moveToFirst()) {
							final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));

							wallpaperUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
						} else if (wallpaperFile.exists()){
							final ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, imagePath);
							wallpaperUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						} else {
							// Neither a row nor a file: no chooser is shown, and nothing is
							// reported.
							wallpaperUri = null;
						}

						if (cursor != null) {
							cursor.close();
						}
						if (wallpaperUri != null) {
							final Intent wallpaperSetter = new Intent(Intent.ACTION_ATTACH_DATA);
							wallpaperSetter.setDataAndType(wallpaperUri, "image/*");
							wallpaperSetter.putExtra("mimeType", "image/*");

							Intent chooserIntent = Intent.createChooser(
									wallpaperSetter, getString(R.string.set_as_chooser_title));
							// NEW_TASK starts the chooser in a separate task.
							chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								startActivity(chooserIntent);
							} catch (ActivityNotFoundException e) {
								if (FeatureGuard.hasFallback()) {
									FeatureGuard.runFallback(this);
								} else {
									try {
										if (imageAssetPath != "") {
											try {
												settingWallpaper = true;
												Resources resources = getResources();
												AssetManager assetManager = resources
														.getAssets();
												InputStream inputStream = assetManager.open(imageAssetPath);
												WallpaperManager manager = WallpaperManager.getInstance(this);
												try {
													manager.setStream(inputStream);
												} finally {
													inputStream.close();
												}
											} catch (IOException ioe) {
												settingWallpaper = false;
												Toast.makeText(this,
														R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
											}
										}
									} catch (NullPointerException nullPointerException) {
									}

								}
							}
						}
					}
					
				}
			} else {
				// This is the direct path: the asset is streamed into WallpaperManager, and the
				// flag is raised before the write and lowered on failure.
				String imageAssetPath = getPhotoPath(imagePosition);
				if (imageAssetPath != "") {
					try {
						settingWallpaper = true;
						Resources resources = getResources();
						AssetManager assetManager = resources.getAssets();
						InputStream inputStream = assetManager.open(imageAssetPath);
						WallpaperManager manager = WallpaperManager.getInstance(this);
						try {
							manager.setStream(inputStream);
						} finally {
							inputStream.close();
						}
					} catch (IOException ioe) {
						settingWallpaper = false;
						Toast.makeText(this,
								R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/**
	 * Static hook that clears the flag on a given instance; it always returns false.
	 */
	static boolean resetSettingWallpaper(drawcars42481_Content content) {
		content.settingWallpaper = false;
		return false;
	}

	@Override
	public final void onPageSelected(final int newPosition) {
		pager.onPageChanged();
		setFragmentCaption(newPosition, captionVisible, false);
		if (shareProvider != null) {
			Intent shareIntent = createShareIntent(pager.getCurrentItem());
			shareProvider.setShareIntent(shareIntent);
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		setFragmentCaption(position, captionVisible, false);
		setFragmentCaption(position + 1, captionVisible, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onBackPressed() {
		ActivityDispatcher.onBackPressed(this);
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;
		int position = pager.getCurrentItem();
		if (position != -1) {
			switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					setAsWallpaper(position);
				} 
				break;
			case 2:
				break;
			case 3:
				if (shareEnabled) {
					Intent startShareActivity = createShareChooser(position);
					if (startShareActivity != null) {
						startActivity(startShareActivity);
					}
				}
				break;
			default:
				handled = super.onContextItemSelected(item);
				break;
			}
		} else {
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_viewer);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.setHomeAsUp(actionBar, true, homeAsUpDecider.shouldUseHomeAsUp(this, "drawcars"));
			ActionBarHelper.setTitle(actionBar, "drawcars 8");
		}

		// A missing key defaults to showing captions.
		if (savedInstanceState != null) {
			captionVisible = savedInstanceState.getBoolean("CaptionState",
					true);
		} else {
			captionVisible = captionsEnabled;
		}
		
		imageLoader = ImageCache.getInstance(this);

		IntentFilter wallpaperFilter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		pagerAdapter = new Drawcars42481PagerAdapter(this,
				getSupportFragmentManager());
		pager = (PhotoViewPager) findViewById(R.id.pager);
		// 20 dp converted to pixels; at a density of 2.0 this gives a 40-pixel gap between pages.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 20, getResources()
						.getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);
		if (useIntentIndex && savedInstanceState == null) {
			Bundle extras = getIntent().getExtras();
			int intentIndex = -1;
			if (extras != null) {
				intentIndex = extras.getInt("index_position", -1);
			}

			if (intentIndex != -1) {
				pager.setCurrentItem(intentIndex);
			}
		}

		LinearLayout viewGroup = (LinearLayout) findViewById(R.id.photoAdHolder);
		ActivityDispatcher.attach(this, viewGroup, GateContext.UP);
		StartupHelper.start(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater supportmenuinflater = getSupportMenuInflater();
		supportmenuinflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!shareEnabled) {
				menu.removeItem(R.id.share);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
			ActionBarHelper.inflateMenu(supportmenuinflater, menu);
		}
		com.actionbarsherlock.view.MenuItem shareItem = menu.findItem(R.id.share);
		if (shareItem != null) {
			shareProvider = (ShareActionProvider) shareItem
					.getActionProvider();
			if (shareProvider != null) {
				shareProvider.setShareHistoryFileName("share_history.xml");
				Intent shareIntent = createShareIntent(pager
						.getCurrentItem());
				shareProvider.setShareIntent(shareIntent);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		ActivityDispatcher.onDestroy(this);
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		boolean handled = true;
		int listPosition = pager.getCurrentItem();
		switch (item.getItemId()) {
		case R.id.captions:
			captionVisible = !captionVisible;
			listPosition = pager.getCurrentItem();

			setFragmentCaption(listPosition, captionVisible, true);
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				PhotoViewerFragment photoFrag = (PhotoViewerFragment)pagerAdapter.getCachedFragment(i);
				if ((i != listPosition) && (photoFrag != null)){
					photoFrag.setCaptionVisible(captionVisible, false);
				}
			}
			break;
		case R.id.share:
			startActivity(createShareChooser(pager.getCurrentItem()));
			break;
		case R.id.set_as_wallpaper:
			setAsWallpaper(pager.getCurrentItem());
			break;
		case R.id.about:
			// Id 0 is served by onCreateDialog as the about dialog.
			showDialog(0);
			break;
		default:
			if (!ActionBarHelper.handleMenuItem(this, item)) {
				handled = super.onOptionsItemSelected(item);
			}
			break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		ActivityDispatcher.onPause(this);
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			captionVisible = savedInstanceState.getBoolean("CaptionState",
					true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityDispatcher.onResume(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("CaptionState", captionVisible);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityDispatcher.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityDispatcher.onStop(this);
	}
}
