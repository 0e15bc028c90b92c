/*
 * Parses historical-record elements of the model's history file into HistoryRecord objects. Under
 * instanceLock it drops those the model already holds and puts the rest at the front of
 * historicalRecords. Pruning and sorting are then posted to model.handler, with pruning under the
 * same lock. A parse or I/O error logs and leaves the model as it was.
 */
package com.peldenex.drawing10;

import android.content.ComponentName;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the model's history file into its records, older than any made since, then trims and
 * re-sorts on the model's handler. A missing file means no history.
 */
final class ReadHistoryTask implements Runnable {
	private final ActivityChooserModel model;

	ReadHistoryTask(ActivityChooserModel model, byte unused) {
		this.model = model;
	}

	@Override
	public final void run() {
		FileInputStream in;
		try {
			in = model.context.openFileInput(model.historyFile);
		} catch (FileNotFoundException e) {
			return;
		}
		// Collected in a local list first, so the model is touched once, under the lock, and only
		// after the whole file was read without error.
		List records = new ArrayList();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type == XmlPullParser.START_TAG && "historical-record".equals(parser.getName())) {
					ComponentName activity = ComponentName.unflattenFromString(parser.getAttributeValue(null, "activity"));
					// A record whose activity attribute cannot be unflattened is skipped.
					if (activity != null) {
						records.add(new HistoryRecord(activity, Long.parseLong(parser.getAttributeValue(null, "time")),
								Float.parseFloat(parser.getAttributeValue(null, "weight"))));
					}
				}
			}
		} catch (XmlPullParserException e) {
			Log.e(ActivityChooserModel.TAG, "Error reading history file " + model.historyFile, e);
			return;
		} catch (IOException e) {
			Log.e(ActivityChooserModel.TAG, "Error reading history file " + model.historyFile, e);
			return;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		synchronized (model.instanceLock) {
			// A record already held (the file read again) is not added twice.
			List held = model.historicalRecords;
			int heldCount = held.size();
			// Walks backwards so records.remove(i) does not shift entries not yet checked. Each
			// record is compared only with the heldCount entries present before this read.
			for (int i = records.size() - 1; i >= 0; i--) {
				HistoryRecord record = (HistoryRecord) records.get(i);
				for (int j = 0; j < heldCount; j++) {
					HistoryRecord other = (HistoryRecord) held.get(j);
					if (other.time == record.time && other.weight == record.weight && other.activity.equals(record.activity)) {
						records.remove(i);
						break;
					}
				}
			}
			// Index 0 puts the file's records ahead of any held already, keeping file order among
			// themselves.
			held.addAll(0, records);
		}
		model.handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (model.instanceLock) {
					model.pruneHistory();
				}
				model.sortActivities();
			}
		});
	}
}
