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
	final Context c;
	String d = "share_history.xml";
	EligibilityCheck e_2;

	public ShareActionProvider(Context context) {
		super(context);
		c = context;
	}

	public void a(String historyFile) {
		d = historyFile;
	}

	public void a(Intent shareIntent) {
		ActivityChooserModel.getInstance(c, d).setIntent(shareIntent);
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
		subMenu.clear();
		ActivityChooserModel model = ActivityChooserModel.getInstance(c, d);
		PackageManager packageManager = c.getPackageManager();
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
