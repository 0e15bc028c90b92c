/*
 * Shows a success toast and then calls the content activity's onWallpaperSet, but only while that
 * activity's awaitingWallpaper flag is true; otherwise the broadcast is ignored.
 */
package com.peldenex.drawing10;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

// Confirms a finished wallpaper change and lets the content activity react to it.

final class WallpaperSetContentReceiver42477 extends BroadcastReceiver {

    final drawcars42477_Content content;

    private WallpaperSetContentReceiver42477(drawcars42477_Content drawcars_content) {
        super();
        content = drawcars_content;
    }

    /**
     * The byte is never read; code elsewhere in the package must construct through this overload
     * because the one-argument form is private.
     */
    WallpaperSetContentReceiver42477(drawcars42477_Content drawcars_content, byte unused) {
        this(drawcars_content);
    }

    public final void onReceive(Context context, Intent intent) {
        if (!content.awaitingWallpaper)
            return;

        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        content.onWallpaperSet();
    }
}
