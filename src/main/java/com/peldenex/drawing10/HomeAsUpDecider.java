package com.peldenex.drawing10;

import android.app.Activity;

// Decides once whether the action bar shows the home-as-up arrow; later calls reuse that result.

public final class HomeAsUpDecider {

    private boolean resolved = false;
    private boolean useHomeAsUp;

    public HomeAsUpDecider() {
    }

    /**
     * Shows the up arrow unless the argument is "none" and no parent activity is declared. A null
     * argument counts as not "none". The first result is kept for all later calls.
     */
    public final boolean shouldUseHomeAsUp(Activity activity, String menuVisibilityArg) {
        if (!resolved) {
            useHomeAsUp =
                !"none".equals(menuVisibilityArg) || drawcars_utils.getParentActivityName(activity) != null;
            resolved = true;
        }
        return useHomeAsUp;
    }
}
