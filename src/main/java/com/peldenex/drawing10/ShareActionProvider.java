/*
 * Builds the share item's sub-menu from an ActivityChooserModel looked up by context and history
 * file name. setShareIntent gives the intent to that same model, so setShareHistoryFileName must
 * come first for both to use one file. onPrepareSubMenu rebuilds the list on each opening, one
 * entry per resolved activity, in the model's order.
 */
package com.peldenex.drawing10;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;
import com.actionbarsherlock.view.SubMenu;

/**
 * The share item's provider: its sub-menu lists the apps that take the share intent, most used
 * first, and a pick goes through {@link ShareItemClickListener}.
 */
public class ShareActionProvider extends ActionProvider {
	final Context context;
	String historyFileName = "share_history.xml";
	EligibilityCheck eligibilityCheck;

	public ShareActionProvider(Context context) {
		super(context);
		this.context = context;
	}

	public void setShareHistoryFileName(String historyFile) {
		historyFileName = historyFile;
	}

	public void setShareIntent(Intent shareIntent) {
		ActivityChooserModel.getInstance(context, historyFileName).setIntent(shareIntent);
	}

	@Override
	public View onCreateActionView() {
		return null;
	}

	@Override
	public boolean hasSubMenu() {
		return true;
	}

	@Override
	public void onPrepareSubMenu(SubMenu subMenu) {
		// Cleared first because the menu is refilled on every preparation; without it entries
		// would repeat.
		subMenu.clear();
		ActivityChooserModel model = ActivityChooserModel.getInstance(context, historyFileName);
		PackageManager packageManager = context.getPackageManager();
		// One listener serves every item; each item's id and order are its model index i.
		ShareItemClickListener listener = new ShareItemClickListener(this, (byte) 0);
		int count = model.getActivityCount();
		for (int i = 0; i < count; i++) {
			ResolveInfo activity = model.getActivity(i);
			subMenu.add(0, i, i, activity.loadLabel(packageManager))
					.setIcon(activity.loadIcon(packageManager))
					.setOnMenuItemClickListener(listener);
		}
	}
}
