/*
 * One ordering policy. sort returns nothing, so an implementation reorders the given activities
 * list itself; the lists are raw and each entry is cast.
 */
package com.peldenex.drawing10;

import java.util.List;

/**
 * Orders a list of {@link WeightedResolveInfo} by a list of {@link HistoryRecord}s, oldest first.
 */
public interface ActivitySorter {

	public void sort(List activities, List historicalRecords);

}
