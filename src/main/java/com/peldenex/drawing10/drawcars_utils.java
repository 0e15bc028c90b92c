/*
 * Reads the parent screen that an activity declares in its manifest entry by fetching the
 * activity's meta-data from the package manager, and returns that class name or null.
 */
package com.peldenex.drawing10;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class drawcars_utils {
    private drawcars_utils() {
    }

    /**
     * The parent declared in the manifest with the android.support.PARENT_ACTIVITY meta-data, or
     * null when the screen has none.
     */
    public static String getParentActivityName(Activity activity) {
        try {
            // GET_META_DATA is needed here, because without it info.metaData stays null and every
            // screen would seem to have no parent.
            ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData != null ? metaData.getString("android.support.PARENT_ACTIVITY") : null;
        } catch (PackageManager.NameNotFoundException e) {
            // A component the package manager cannot find is treated the same as a screen with no
            // parent.
            return null;
        }
    }
}
