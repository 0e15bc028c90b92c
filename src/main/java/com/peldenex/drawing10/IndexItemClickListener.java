/*
 * Opens the drawcars42481_Content screen for the grid entry that was tapped, passing the entry's
 * position in the "index_position" extra. FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of
 * that screen in the task, finishing the activities above it.
 */
package com.peldenex.drawing10;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class IndexItemClickListener implements AdapterView.OnItemClickListener {
	final drawcars42481 activity;
	
	IndexItemClickListener(drawcars42481 activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			// The target class is looked up by name; if it cannot be found, the click does
			// nothing.
			Class<?> clsToLaunch = Class.forName("com.peldenex.drawing10.drawcars42481_Content");
			Intent launchActivity = new Intent(this.activity, clsToLaunch);
			launchActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launchActivity.putExtra("index_position", position);
			ActivityLauncher.startIntent(this.activity, launchActivity);
		}
		catch (ClassNotFoundException e) {
			return;
		}
	}
}
