/*
 * A value with final fields. PersistHistoryTask writes all three fields out as attributes, and
 * HistorySorter adds the decayed weight to the total of the record's activity.
 */
package com.peldenex.drawing10;

import android.content.ComponentName;

/**
 * One choice of an activity: which one, when, and how much it counts.
 */
public final class HistoryRecord {
	public final ComponentName activity;
	public final long time;
	public final float weight;

	public HistoryRecord(ComponentName activity, long time, float weight) {
		this.activity = activity;
		this.time = time;
		this.weight = weight;
	}
}
