/*
 * Sorts fields by their Float confidence, placing a missing confidence after any number and
 * comparing present ones with swapped arguments so larger confidences sort earlier.
 */
package com.telrinex.dcma.batch.util;

import com.telrinex.dcma.batch.schema.Field;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders field values by confidence, highest first; values without a confidence come last.
 */
public class IndexFieldConfidenceComparator implements Comparator<Field>, Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public int compare(final Field field1, final Field field2) {
		final Float confidence1 = field1.getConfidence();
		final Float confidence2 = field2.getConfidence();
		int compare;
		if (null == confidence1) {
			// Two missing confidences compare equal, so a stable sort keeps their original order.
			compare = null == confidence2 ? 0 : 1;
		} else if (null == confidence2) {
			compare = -1;
		} else {
			// Swapped arguments give a descending order: 0.9 against 0.5 yields Float.compare(0.5,
			// 0.9) = -1, so 0.9 comes first.
			compare = Float.compare(confidence2, confidence1);
		}
		return compare;
	}
}
