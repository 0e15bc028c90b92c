/*
 * Click handler for the drawcars42482 grid. It looks up the viewer activity class by name at run
 * time, builds an intent carrying the tapped position, and starts it through ActivityLauncher.
 */
package com.peldenex.drawing10;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the photo viewer at the tapped grid position, passed as index_position. If the class
 * cannot be found, the tap is ignored.
 */
final class IndexItemClickListener42482 implements AdapterView.OnItemClickListener {
	final drawcars42482 activity;

	IndexItemClickListener42482(drawcars42482 drawcars) {
		activity = drawcars;
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		Class clazz;
		try { 
			clazz = Class.forName("com.peldenex.drawing10.drawcars42482_Content");
			Intent intent = new Intent(activity, clazz);
			// CLEAR_TOP removes the screens above an existing viewer in the task, so repeated taps
			// do not pile up viewers.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.startIntent(activity, intent);
		} catch (ClassNotFoundException e) {
			return;
		}
	}
}
