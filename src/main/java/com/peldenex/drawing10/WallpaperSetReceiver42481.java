/*
 * Shows a success toast when a broadcast arrives while the 42481 index activity's settingWallpaper
 * flag is up, then has the activity reset that flag.
 */
package com.peldenex.drawing10;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class WallpaperSetReceiver42481 extends BroadcastReceiver {
	final drawcars42481 activity;
	
	WallpaperSetReceiver42481(drawcars42481 activity) {
		super();
		this.activity = activity;
	}
	
	public final void onReceive(Context context, Intent intent) {
		  // Broadcasts that arrive while the flag is down produce no toast.
		  if(this.activity.settingWallpaper) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				drawcars42481.resetSettingWallpaper(activity);
		  }
	}
}
