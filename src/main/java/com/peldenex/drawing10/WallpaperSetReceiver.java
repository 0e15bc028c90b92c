/*
 * Applies the same flag-and-toast handling as the viewer's receiver, but bound to drawcars42482: a
 * broadcast shows the success toast only when owner.wallpaperPending is true, and then resets the
 * flag.
 */
package com.peldenex.drawing10;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

final class WallpaperSetReceiver extends BroadcastReceiver {
	final drawcars42482 owner;

	WallpaperSetReceiver(final drawcars42482 drawcars) {
		owner = drawcars;
	}

	@Override
	public final void onReceive(final Context text, final Intent objIntent) {
		if (owner.wallpaperPending) {
			Toast.makeText(text, R.string.wallpaper_set_successfully,
					Toast.LENGTH_LONG).show();
			owner.wallpaperPending = false;
		}
	}

}
