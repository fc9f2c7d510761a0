/*
 * Sorts by position through one compare that checks whether both arguments are lines; otherwise it
 * treats both as blocks and measures each through the rectangle HocrUtil builds around its
 * coordinates.
 */
package com.telrinex.dcma.common;

import com.telrinex.dcma.batch.schema.Coordinates;
import com.telrinex.dcma.tablefinder.data.BlockRegion;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Comparator;

/**
 * Orders the parts of a table by position: blocks ({@link BlockRegion}) from left to right, lines
 * ({@link LineDataCarrier}) by page, then from top to bottom.
 */
public class SortingComparator implements Comparator<Object>, Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public int compare(final Object object1, final Object object2) {
		int compare;
		if (object1 instanceof LineDataCarrier && object2 instanceof LineDataCarrier) {
			final LineDataCarrier line1 = (LineDataCarrier) object1;
			final LineDataCarrier line2 = (LineDataCarrier) object2;
			// Page identifiers compare as text, so "PG10" sorts before "PG2" because '1' precedes
			// '2'.
			compare = String.valueOf(line1.getPageID()).compareTo(String.valueOf(line2.getPageID()));
			if (0 == compare) {
				// Only when the pages tie does the top edge decide the order.
				compare = compare(line1.getRowCoordinates().getY0(), line2.getRowCoordinates().getY0());
			}
		} else {
			final Coordinates rectangle1 = HocrUtil.getRectangleCoordinates(((BlockRegion) object1).getCoordinateList());
			final Coordinates rectangle2 = HocrUtil.getRectangleCoordinates(((BlockRegion) object2).getCoordinateList());
			compare = compare(rectangle1.getX0(), rectangle2.getX0());
		}
		return compare;
	}

	private static int compare(final BigInteger value1, final BigInteger value2) {
		// A null coordinate counts as zero, so a line with no top edge sorts above one at y=5.
		return (null == value1 ? BigInteger.ZERO : value1).compareTo(null == value2 ? BigInteger.ZERO : value2);
	}
}
