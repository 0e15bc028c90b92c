/*
 * Shows a success toast when a broadcast arrives while the 42481 content screen's settingWallpaper
 * flag is raised, then asks that screen to reset the flag.
 */
package com.peldenex.drawing10;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class WallpaperSetReceiver42481Content extends BroadcastReceiver {
	final drawcars42481_Content content;
	
	WallpaperSetReceiver42481Content(drawcars42481_Content content) {
		super();
		this.content = content;
	}
	
	public final void onReceive(Context context, Intent intent) {
		  // When the flag is down the broadcast is ignored, so only one toast follows each raise.
		  if(content.settingWallpaper) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				drawcars42481_Content.resetSettingWallpaper(content);
		  }
	}
}
