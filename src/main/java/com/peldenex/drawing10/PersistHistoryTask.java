/*
 * A Runnable that copies the model's historicalRecords under instanceLock and then, outside the
 * lock, writes them as XML to the model's private file. Each record becomes a historical-record
 * element, with activity, time and weight attributes, inside one historical-records root. A
 * failure to open the file or an error while writing is logged under the model's tag and ends the
 * task.
 */
package com.peldenex.drawing10;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a copy of the model's records, oldest first, to its history file.
 */
final class PersistHistoryTask implements Runnable {
	private final ActivityChooserModel model;

	PersistHistoryTask(ActivityChooserModel model, byte unused) {
		this.model = model;
	}

	@Override
	public final void run() {
		List records;
		synchronized (model.instanceLock) {
			// Copying under the lock lets the slow file write run without holding the lock.
			records = new ArrayList(model.historicalRecords);
		}
		FileOutputStream out;
		try {
			// MODE_PRIVATE replaces any earlier contents and leaves the file readable by this app
			// only.
			out = model.context.openFileOutput(model.historyFile, Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			Log.e(ActivityChooserModel.TAG, "Error writing history file " + model.historyFile, e);
			return;
		}
		try {
			XmlSerializer serializer = Xml.newSerializer();
			serializer.setOutput(out, "UTF-8");
			serializer.startDocument("UTF-8", true);
			serializer.startTag(null, "historical-records");
			for (int i = 0; i < records.size(); i++) {
				HistoryRecord record = (HistoryRecord) records.get(i);
				serializer.startTag(null, "historical-record");
				// flattenToString gives a form that ComponentName.unflattenFromString can read
				// back.
				serializer.attribute(null, "activity", record.activity.flattenToString());
				serializer.attribute(null, "time", String.valueOf(record.time));
				serializer.attribute(null, "weight", String.valueOf(record.weight));
				serializer.endTag(null, "historical-record");
			}
			serializer.endTag(null, "historical-records");
			serializer.endDocument();
		} catch (IOException e) {
			Log.e(ActivityChooserModel.TAG, "Error writing history file " + model.historyFile, e);
		} finally {
			try {
				// The file is closed after success and after failure; an error on close is
				// ignored.
				out.close();
			} catch (IOException e) {
			}
		}
	}
}
