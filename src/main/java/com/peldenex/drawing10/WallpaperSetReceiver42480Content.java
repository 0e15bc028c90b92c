/*
 * Shows a single success toast for one drawcars42480_Content screen when a broadcast arrives while
 * that screen's settingWallpaper flag is up. It then lowers the flag through
 * resetSettingWallpaper.
 */
package com.peldenex.drawing10;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class WallpaperSetReceiver42480Content extends BroadcastReceiver {
	/**
	 * The screen whose settingWallpaper flag is read and reset on each broadcast.
	 */
	final drawcars42480_Content content;
	
	WallpaperSetReceiver42480Content(drawcars42480_Content content) {
		super();
		this.content = content;
	}
	
	/**
	 * This runs on every wallpaper change. It toasts only while content.settingWallpaper is set,
	 * then clears the flag so later changes stay silent.
	 */
	public final void onReceive(Context context, Intent intent) {
		  if(content.settingWallpaper) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				drawcars42480_Content.resetSettingWallpaper(content);
		  }
	}
}
