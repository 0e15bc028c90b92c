/*
 * Parcelable creator that rebuilds SlidingPanel.SavedState from a Parcel and allocates SavedState
 * arrays of a given size.
 */
package com.peldenex.drawing10;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<SlidingPanel.SavedState> {
	@Override
	public final SlidingPanel.SavedState createFromParcel(Parcel parcel) {
		// The extra byte argument selects a specific SavedState constructor.
		return new SlidingPanel.SavedState(parcel, (byte) 0);
	}

	@Override
	public final SlidingPanel.SavedState[] newArray(int size) {
		return new SlidingPanel.SavedState[size];
	}
}
