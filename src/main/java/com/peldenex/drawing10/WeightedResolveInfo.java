/*
 * Wraps a ResolveInfo with a float weight so that entries sort heaviest first; equality and
 * hashing use only the weight, not the ResolveInfo.
 */
package com.peldenex.drawing10;

import android.content.pm.ResolveInfo;

import java.math.BigDecimal;

/**
 * Represents a {@link ResolveInfo} and its weight.
 */
public final class WeightedResolveInfo implements Comparable {
	public final ResolveInfo resolveInfo;
	public float weight;

	final ActivityChooserModel owner;

	public WeightedResolveInfo(ActivityChooserModel owner,ResolveInfo resolveInfo) {
		this.owner = owner;
		this.resolveInfo = resolveInfo;
	}

	@Override
	public final int compareTo(Object another) {
		// For non-negative floats, bit patterns grow with the value, so this orders descending.
		// Comparing 2.0 against another of 1.0 gives bits(1.0) minus bits(2.0), a negative result,
		// so 2.0 sorts first.
		return Float.floatToIntBits(((WeightedResolveInfo) another).weight)- Float.floatToIntBits(weight);
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (other == null) {
			return false;
		}
		if (getClass() != other.getClass()) {
			return false;
		}
		WeightedResolveInfo other2 = (WeightedResolveInfo) other;
		if (Float.floatToIntBits(weight) != Float.floatToIntBits(other2.weight)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// Built from the same bits that equals compares, so equal weights always hash alike.
		return 31 + Float.floatToIntBits(weight);
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		builder.append("resolveInfo:").append(resolveInfo.toString());
		// BigDecimal prints the float's exact binary value: 0.1f shows as
		// 0.100000001490116119384765625.
		builder.append("; weight:").append(new BigDecimal(weight));
		builder.append("]");
		return builder.toString();
	}
}
