/*
 * Builds dialogs for the screens. The about dialog reads the version name from the package manager
 * and formats it into the about_version string.
 */
package com.peldenex.drawing10;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;

public final class DialogFactory {
    private DialogFactory() {
    }

    /**
     * The about dialog: the app's name and version.
     */
    static Dialog createAboutDialog(Activity activity) {
        String version = "";
        try {
            // If the package lookup fails, the exception is swallowed and version keeps its
            // initial value, so the dialog still opens.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
