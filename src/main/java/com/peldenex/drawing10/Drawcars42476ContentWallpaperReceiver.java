package com.peldenex.drawing10;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * BroadcastReceiver that listens for wallpaper set events.
 */
final class Drawcars42476ContentWallpaperReceiver extends BroadcastReceiver {
    /**
     * Activity displaying the photo.
     */
    final drawcars42476_Content content;

    /**
     * Creates an instance of this class.
     *
     * @param content Activity displaying the photo for which wallpaper is being set.
     */
    Drawcars42476ContentWallpaperReceiver(drawcars42476_Content content) {
        // Keeps the content activity so its settingWallpaper flag can be checked when the
        // broadcast arrives.
        this.content = content;
    }

    /**
     * Handles wallpaper set events.
     *
     * @param context Context of the receiver.
     * @param intent Intent that was sent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The toast and callback run only while this activity is setting a wallpaper. Other
        // broadcasts are ignored.
        if (content.settingWallpaper) {
            Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                    .show();
            drawcars42476_Content.onWallpaperSet(content);
        }
    }
}
