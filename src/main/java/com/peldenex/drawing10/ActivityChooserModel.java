/*
 * Keeps the list of activities that can handle an intent, ordered by a history of past choices.
 * Each history file name maps to one shared model. The history is read and written on one
 * background thread. A choice passes from chooseActivity or setDefaultActivity into
 * addHistoricalRecord, which trims the history, queues a write and re-sorts the list, and sorting
 * notifies the registered observers. Every list and flag is guarded by instanceLock, and
 * getInstance must run before any record is added.
 */
package com.peldenex.drawing10;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.DataSetObservable;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Data model for choosing an activity that handles an intent. The activities
 * are sorted by a history of previous choices, which is read from and written
 * to a file in the background.
 */
class ActivityChooserModel extends DataSetObservable {
    static final String TAG = ActivityChooserModel.class.getSimpleName();
    private static final Object sRegistryLock = new Object();
    /**
     * Registry of models keyed by the file name exactly as callers pass it, before any ".xml"
     * suffix is added; reads and writes happen under sRegistryLock.
     */
    private static final Map sDataModels = new HashMap();
    /**
     * Because one thread runs the queued read and persist tasks in the order they were submitted,
     * a write cannot overtake the initial read.
     */
    private static final Executor sExecutor = Executors.newSingleThreadExecutor();
    final Context context;
    final Object instanceLock = new Object();
    private final List activities = new ArrayList();
    final List historicalRecords = new ArrayList();
    final String historyFile;
    private ChooseInterceptor listener;
    final Handler handler = new Handler();
    /**
     * historyChanged marks records that have not yet been written; historyPending and
     * historyLoaded gate the read done in getInstance, and addHistoricalRecord throws unless
     * historyLoaded is true.
     */
    boolean historyChanged = true;
    private Intent intent;
    private ActivitySorter sorter = new HistorySorter(this, (byte) 0);
    /**
     * Upper bound on stored records; pruneHistory drops the oldest ones beyond it.
     */
    private int historySize = 50;
    private boolean historyPending = true;
    private boolean historyLoaded = false;

    private ActivityChooserModel(Context context, String historyFileName) {
        this.context = context.getApplicationContext();
        // An empty or null name is kept as is, and the read and persist tasks are then never
        // queued; "picks" becomes "picks.xml", while "picks.xml" stays unchanged.
        if (TextUtils.isEmpty(historyFileName) || historyFileName.endsWith(".xml")) {
            historyFile = historyFileName;
        } else {
            historyFile = historyFileName + ".xml";
        }
    }

    /**
     * Returns the shared model for the name, creating it on first use, and queues at most one
     * history read while both historyPending and historyChanged are set.
     */
    public static ActivityChooserModel getInstance(Context context, String historyFileName) {
        synchronized (sRegistryLock) {
            ActivityChooserModel dataModel = (ActivityChooserModel) sDataModels.get(historyFileName);
            if (dataModel == null) {
                dataModel = new ActivityChooserModel(context, historyFileName);
                sDataModels.put(historyFileName, dataModel);
            }
            synchronized (dataModel.instanceLock) {
                if (dataModel.historyPending && dataModel.historyChanged) {
                    // Clearing historyPending before the read is queued stops later calls from
                    // queuing a second read, and historyLoaded is set at once so records can be
                    // added before the read finishes.
                    dataModel.historyPending = false;
                    dataModel.historyLoaded = true;
                    if (!TextUtils.isEmpty(dataModel.historyFile)) {
                        sExecutor.execute(new ReadHistoryTask(dataModel, (byte) 0));
                    }
                }
            }
            return dataModel;
        }
    }

    /**
     * Adds one record, trims the history to historySize, queues a write of the whole history and
     * re-sorts the activities; returns whether the list accepted the record.
     */
    private boolean addHistoricalRecord(HistoryRecord historicalRecord) {
        synchronized (instanceLock) {
            boolean added = historicalRecords.add(historicalRecord);
            if (added) {
                historyChanged = true;
                pruneHistory();
                synchronized (instanceLock) {
                    // The read must have been started by getInstance first, otherwise this throws.
                    if (!historyLoaded) {
                        throw new IllegalStateException("No preceding call to #readHistoricalData");
                    }
                    if (historyChanged) {
                        // The flag is reset before the task is queued, so later additions mark the
                        // history dirty again and queue their own write.
                        historyChanged = false;
                        historyPending = true;
                        if (!TextUtils.isEmpty(historyFile)) {
                            sExecutor.execute(new PersistHistoryTask(this, (byte) 0));
                        }
                    }
                }
                // Re-sorting with the new record reorders the activities, and observers are told
                // through sortActivities.
                sortActivities();
            }
            return added;
        }
    }

    final void sortActivities() {
        synchronized (instanceLock) {
            if (sorter != null && !activities.isEmpty()) {
                sorter.sort(activities, Collections.unmodifiableList(historicalRecords));
                notifyChanged();
            }
        }
    }

    /**
     * Removes records from the front, where the oldest sit because records are appended; with 53
     * records and historySize 50, three are removed. addHistoricalRecord calls this while holding
     * instanceLock.
     */
    final void pruneHistory() {
        List historicalRecords = this.historicalRecords;
        int pruneCount = historicalRecords.size() - historySize;
        if (pruneCount > 0) {
            historyChanged = true;
            for (int i = 0; i < pruneCount; i++) {
                historicalRecords.remove(0);
            }
        }
    }

    public final int getActivityCount() {
        int size;
        synchronized (instanceLock) {
            size = activities.size();
        }
        return size;
    }

    /**
     * Compares by reference, so only the exact ResolveInfo instance stored in the list is found;
     * returns -1 otherwise.
     */
    public final int getActivityIndex(ResolveInfo resolveInfo) {
        List activities = this.activities;
        int activityCount = activities.size();
        int index = 0;
        while (index < activityCount) {
            if (((WeightedResolveInfo) activities.get(index)).resolveInfo == resolveInfo) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public final ResolveInfo getActivity(int index) {
        synchronized (instanceLock) {
            return ((WeightedResolveInfo) activities.get(index)).resolveInfo;
        }
    }

    public final void setIntent(Intent intent) {
        synchronized (instanceLock) {
            // Uses a reference comparison, so passing the same Intent object again neither
            // re-queries nor re-sorts.
            if (this.intent != intent) {
                this.intent = intent;
                activities.clear();
                if (this.intent != null) {
                    // Asks the package manager with no flags and wraps each match in a
                    // WeightedResolveInfo before sorting.
                    List queryIntentActivities = context.getPackageManager().queryIntentActivities(intent, 0);
                    int activityCount = queryIntentActivities.size();
                    for (int i = 0; i < activityCount; i++) {
                        ResolveInfo resolveInfo = (ResolveInfo) queryIntentActivities.get(i);
                        activities.add(new WeightedResolveInfo(this, resolveInfo));
                    }
                    sortActivities();
                } else {
                    // Observers are notified here directly, because sortActivities skips an empty
                    // list and would stay silent.
                    notifyChanged();
                }
            }
        }
    }

    public final void setOnChooseActivityListener(ChooseInterceptor chooseActivityListener) {
        listener = chooseActivityListener;
    }

    /**
     * Builds a copy of the current intent aimed at the chosen component. When the listener
     * intercepts, it returns null and records nothing. Otherwise it records the choice with weight
     * 1.0 and returns the copy.
     */
    public final Intent chooseActivity(int index) {
        WeightedResolveInfo chosenActivity = (WeightedResolveInfo) activities.get(index);
        ComponentName chosenName = new ComponentName(chosenActivity.resolveInfo.activityInfo.packageName,
                chosenActivity.resolveInfo.activityInfo.name);
        Intent choiceIntent = new Intent(intent);
        choiceIntent.setComponent(chosenName);
        if (listener != null) {
            if (listener.shouldIntercept()) {
                return null;
            }
        }
        addHistoricalRecord(new HistoryRecord(chosenName, System.currentTimeMillis(), 1.0f));

        return choiceIntent;
    }

    /**
     * After sorting, the first entry is the default; returns null when no activity matches.
     */
    public final ResolveInfo getDefaultActivity() {
        synchronized (instanceLock) {
            if (!activities.isEmpty()) {
                return ((WeightedResolveInfo) activities.get(0)).resolveInfo;
            }
            return null;
        }
    }

    /**
     * Records the new default with enough weight to move it ahead of the current first entry. For
     * example, a current first weight of 3.0 and a chosen weight of 1.0 give 3.0 − 1.0 + 5.0 =
     * 7.0.
     */
    public final void setDefaultActivity(int index) {
        float weight;
        WeightedResolveInfo newDefaultActivity = (WeightedResolveInfo) activities.get(index);
        WeightedResolveInfo oldDefaultActivity = (WeightedResolveInfo) activities.get(0);
        if (oldDefaultActivity != null) {
            weight = (oldDefaultActivity.weight - newDefaultActivity.weight) + 5.0f;
        } else {
            weight = 1.0f;
        }
        ComponentName defaultName = new ComponentName(newDefaultActivity.resolveInfo.activityInfo.packageName,
                newDefaultActivity.resolveInfo.activityInfo.name);
        addHistoricalRecord(new HistoryRecord(defaultName, System.currentTimeMillis(), weight));
    }
}
