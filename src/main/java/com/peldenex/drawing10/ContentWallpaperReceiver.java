/*
 * Shows a one-time success toast when a wallpaper-changed broadcast arrives while the viewer
 * activity's wallpaperPending flag is set, then clears that flag so later wallpaper changes stay
 * silent.
 */
package com.peldenex.drawing10;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class ContentWallpaperReceiver extends BroadcastReceiver {
	 final drawcars42482_Content content;

	 ContentWallpaperReceiver(final drawcars42482_Content drawcars) {
			 content = drawcars;
	 }
	
	 @Override
	 public final void onReceive(final Context context, final Intent intent) {
		 if (content.wallpaperPending) {
			 Toast.makeText(context, R.string.wallpaper_set_successfully,
					 Toast.LENGTH_LONG).show();
			 content.wallpaperPending = false;
		 }
	 }

}
