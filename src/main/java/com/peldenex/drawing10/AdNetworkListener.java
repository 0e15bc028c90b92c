/*
 * A network reports back through this interface; AdMobNetwork calls getNextFallbackNetwork from
 * its load-failure callback.
 */
package com.peldenex.drawing10;

import android.app.Activity;
import android.view.View;

/**
 * Told by a network whose ad failed; holder is the view under which the next network's
 * container is looked up.
 */
public interface AdNetworkListener {
    void getNextFallbackNetwork(Activity activity, View holder);

    void resetFallbackIndex();
}
