/*
 * Opens the content activity for a tapped grid entry and passes the tapped position under
 * "index_position". The class is looked up by name on each click, and if that lookup fails nothing
 * is launched.
 */
package com.peldenex.drawing10;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class Drawcars42477IndexClickListener implements AdapterView.OnItemClickListener {
    /**
     * Activity containing the Adapter.
     */
    final drawcars42477 activity;

    /**
     * Creates an instance of this class.
     *
     * @param activity Activity containing the Adapter.
     */
    Drawcars42477IndexClickListener(drawcars42477 activity) {
        this.activity = activity;
    }

    // AdapterView.OnItemClickListener implementation
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            Intent launcher = new Intent(activity,
            Class.forName("com.peldenex.drawing10.drawcars42477_Content"));
            // Reuses a running instance of the content activity, finishing any activities above it
            // instead of stacking another copy.
            launcher.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launcher.putExtra("index_position", position);
            ActivityLauncher.startIntent(activity, launcher);
        } catch (ClassNotFoundException cnfe) {
        }
    }
}
