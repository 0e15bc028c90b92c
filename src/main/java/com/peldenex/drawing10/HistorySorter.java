/*
 * Resets every activity's weight to 0 and maps each activity by its component name. It then walks
 * the records from the end of the list, the newest, back to the start, adding each record's
 * decayed weight to its activity. The final order comes from WeightedResolveInfo's natural
 * ordering.
 */
package com.peldenex.drawing10;

import android.content.ComponentName;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Weighs each activity by its records, the newest record counting fully and each older one 5%
 * less than the one after it, then sorts heavier first.
 */
final class HistorySorter implements ActivitySorter {
	private static final float DECAY = 0.95f;

	HistorySorter(ActivityChooserModel model, byte unused) {
	}

	@Override
	public final void sort(List activities, List historicalRecords) {
		Map byName = new HashMap();
		for (int i = 0; i < activities.size(); i++) {
			WeightedResolveInfo info = (WeightedResolveInfo) activities.get(i);
			info.weight = 0.0f;
			// The key is built from the package name and class name, so it compares equal to the
			// ComponentName stored in a record.
			byName.put(new ComponentName(info.resolveInfo.activityInfo.packageName, info.resolveInfo.activityInfo.name), info);
		}
		float factor = 1.0f;
		// Example: records A, B, A, oldest first, each of weight w, give A 1·w + 0.9025·w and give
		// B 0.95·w.
		for (int i = historicalRecords.size() - 1; i >= 0; i--) {
			HistoryRecord record = (HistoryRecord) historicalRecords.get(i);
			WeightedResolveInfo info = (WeightedResolveInfo) byName.get(record.activity);
			// A record whose activity is not in the list is skipped, but the factor still decays
			// for it.
			if (info != null) {
				info.weight += record.weight * factor;
			}
			factor *= DECAY;
		}
		Collections.sort(activities);
	}
}
