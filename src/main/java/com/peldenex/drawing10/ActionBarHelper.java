/*
 * Static helpers that each screen calls for its action bar. Theming goes through refreshTheme,
 * which paints the colour at the screen's theme index as the bar background. setHomeAsUp and
 * setTitle set display options, and inflateMenu adds the shared options menu. handleMenuItem
 * answers those items, and starts the parent screen through ActivityLauncher.
 */
package com.peldenex.drawing10;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

/**
 * Action bar set-up, the options items common to every screen, and up navigation.
 */
public final class ActionBarHelper {
    /** Action bar colour of each theme; the app has one. */
    private static final int[] THEME_COLORS = { 0xFF263238 };

    /**
     * Only static helpers; the class is never instantiated.
     */
    private ActionBarHelper() {
    }

    static int getThemeIndex(Activity activity) {
        // Every activity gets index 0, which is the only entry in THEME_COLORS.
        return 0;
    }

    static void applyTheme(Activity activity, ActionBar actionBar, int themeIndex) {
        refreshTheme(actionBar, themeIndex);
    }

    static void refreshTheme(ActionBar actionBar, int themeIndex) {
        // A missing action bar, or an index outside THEME_COLORS, leaves the bar unchanged instead
        // of throwing.
        if (actionBar != null && themeIndex >= 0 && themeIndex < THEME_COLORS.length) {
            actionBar.setBackgroundDrawable(new ColorDrawable(THEME_COLORS[themeIndex]));
        }
    }

    static void setHomeAsUp(ActionBar actionBar, boolean useLogo, boolean homeAsUp) {
        // Unlike refreshTheme, this has no null check, so actionBar must be present.
        actionBar.setDisplayUseLogoEnabled(useLogo);
        actionBar.setHomeButtonEnabled(homeAsUp);
        actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
    }

    static void setTitle(ActionBar actionBar, String title) {
        actionBar.setTitle(title);
    }

    static void inflateMenu(MenuInflater menuInflater, Menu menu) {
        menuInflater.inflate(R.menu.common_options_menu, menu);
    }

    /**
     * Home goes up to the parent screen the manifest declares; about shows dialog 0.
     */
    static boolean handleMenuItem(Activity activity, MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                String parent = drawcars_utils.getParentActivityName(activity);
                // With no parent declared, this returns false, so the item counts as unhandled.
                if (parent == null) {
                    return false;
                }
                Intent up = new Intent().setClassName(activity, parent);
                // CLEAR_TOP removes the screens above an existing parent instance in the task, so
                // going up does not stack a second copy.
                up.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ActivityLauncher.startIntent(activity, up);
                // Finishing the current screen keeps it off the back stack once the user has gone
                // up.
                activity.finish();
                return true;
            }
            case R.id.about: {
                // Dialog id 0; the activity's onCreateDialog decides which dialog that id builds.
                activity.showDialog(0);
                return true;
            }
            default: {
                return false;
            }
        }
    }
}
