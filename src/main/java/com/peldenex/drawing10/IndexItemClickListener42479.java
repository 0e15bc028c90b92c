/*
 * Opens the content activity for a tapped index cell and passes the tapped position as the
 * "index_position" extra; if that class cannot be found by name, the click does nothing.
 */
package com.peldenex.drawing10;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class IndexItemClickListener42479 implements AdapterView.OnItemClickListener {

    final drawcars42479 host;

    IndexItemClickListener42479(drawcars42479 drawcars_activity) {
        super();
        host = drawcars_activity;
    }

    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        // The content activity is looked up by name
        Class content_class = null;
        try {
            content_class = Class.forName("com.peldenex.drawing10.drawcars42479_Content");
        } catch (ClassNotFoundException exception) {
            return;
        }
        final Intent intent = new Intent(host, content_class);
        // CLEAR_TOP closes any activities sitting above an existing content activity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("index_position", position);
        ActivityLauncher.startIntent(host, intent);
    }
}
