/*
 * Keeps a LayoutInflater for the given context, plus the resource ids of the item layout and of
 * its title, subtitle and icon views. With these, a subclass's createView can inflate an item and
 * find its parts.
 */
package com.peldenex.drawing10;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds the dashboard's item views from the dashboard_item layout.
 */
public abstract class DashboardViewFactory {
    final LayoutInflater inflater;
    final int layoutId = R.layout.dashboard_item;
    final int titleId = R.id.dashboard_title;
    final int subtitleId = R.id.dashboard_subtitle;
    final int iconId = R.id.dashboard_icon;

    public DashboardViewFactory(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public abstract View createView(ViewGroup parent);
}
