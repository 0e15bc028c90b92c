/*
 * A Runnable wrapping one startActivity call, so the launch can be passed to
 * ActivityDispatcher.dispatch and run on the UI thread.
 */
package com.peldenex.drawing10;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the intent from the activity when ActivityDispatcher runs it.
 */
final class IntentLaunchTask implements Runnable {
    final Activity activity;
    final Intent intent;

    IntentLaunchTask(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void run() {
        activity.startActivity(intent);
    }
}
