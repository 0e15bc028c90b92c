/*
 * Menu click handler that asks the provider's ActivityChooserModel, looked up by context and
 * history file name, to choose the activity matching the item's id, then starts it.
 */
package com.peldenex.drawing10;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;

final class ShareItemClickListener implements MenuItem.OnMenuItemClickListener {
private ShareItemClickListener(ShareActionProvider provider) {
	this.provider = provider;
}

ShareItemClickListener(ShareActionProvider provider, byte unused) {
	this(provider);
}

@Override
public final boolean onMenuItemClick(MenuItem item) {
	Intent intent = ActivityChooserModel
			.getInstance(this.provider.context, this.provider.historyFileName)
			.chooseActivity(item.getItemId());
	// A null intent starts nothing; true is returned either way, marking the click as handled.
	if (intent != null) {
		this.provider.context.startActivity(intent);
	}
	return true;
}

final ShareActionProvider provider;
}
