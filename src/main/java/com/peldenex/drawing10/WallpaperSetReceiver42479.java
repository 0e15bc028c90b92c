/*
 * Shows a success toast and then calls the activity's onWallpaperSet, provided its
 * awaitingWallpaper flag is true; otherwise the broadcast is dropped.
 */
package com.peldenex.drawing10;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

// Confirms a finished wallpaper change and lets the activity react to it.

final class WallpaperSetReceiver42479 extends BroadcastReceiver {

    final drawcars42479 host;

    private WallpaperSetReceiver42479(drawcars42479 drawcars_activity) {
        super();
        host = drawcars_activity;
    }

    /**
     * The byte is never read; other package code must use this overload, as the one-argument form
     * is private.
     */
    WallpaperSetReceiver42479(drawcars42479 drawcars_activity, byte unused) {
        this(drawcars_activity);
    }

    public final void onReceive(Context context, Intent intent) {
        if (!host.awaitingWallpaper)
            return;

        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        host.onWallpaperSet();
    }
}
