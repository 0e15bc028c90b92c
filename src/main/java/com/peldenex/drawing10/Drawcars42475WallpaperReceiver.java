package com.peldenex.drawing10;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * BroadcastReceiver that listens for wallpaper set events.
 */
final class Drawcars42475WallpaperReceiver extends BroadcastReceiver {
    /**
     * Owning activity.
     */
    final drawcars42475 activity;

    /**
     * Creates an instance of this class.
     *
     * @param activity Owning activity.
     */
    Drawcars42475WallpaperReceiver(drawcars42475 activity) {
        // Keeps the owning activity so its settingWallpaper flag can be checked on each broadcast.
        this.activity = activity;
    }

    /**
     * Handles wallpaper set events.
     *
     * @param context Context of the receiver.
     * @param intent Intent that was sent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive while the activity is not setting a wallpaper are ignored, and no
        // toast is shown.
        if (activity.settingWallpaper) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                    .show();
            drawcars42475.onWallpaperSet(activity);
        }
    }
}
