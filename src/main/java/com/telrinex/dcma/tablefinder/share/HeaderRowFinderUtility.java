package com.telrinex.dcma.tablefinder.share;

import com.telrinex.dcma.common.LineDataCarrier;

import java.util.List;

/**
 * Finds the header lines of a table.
 */
public final class HeaderRowFinderUtility {

	private HeaderRowFinderUtility() {
	}

	/**
	 * Gives the lines that may hold a table's column headers: the line above the table's first row on the same page and
	 * the lines above it that follow each other closely, i.e. a header spread over several lines. Two lines follow each
	 * other closely when the space between them is less than the first row's height.
	 * 
	 * @param potentialHeaderLines {@link List} the lines found are added to it, nearest first
	 * @param lines {@link List} the lines of the page(s)
	 * @param firstRowIndex int index of the table's first row in the lines
	 * @param firstRow {@link LineDataCarrier} the table's first row
	 */
	public static void findPotentialHeaderLineDataCarrierList(final List<LineDataCarrier> potentialHeaderLines,
			final List<LineDataCarrier> lines, final int firstRowIndex, final LineDataCarrier firstRow) {
		final long rowHeight = firstRow.getRowCoordinates().getY1().longValue() - firstRow.getRowCoordinates().getY0().longValue();
		LineDataCarrier below = firstRow;
		for (int index = firstRowIndex - 1; index >= 0; index--) {
			final LineDataCarrier line = lines.get(index);
			final long space = below.getRowCoordinates().getY0().longValue() - line.getRowCoordinates().getY1().longValue();
			if (!String.valueOf(line.getPageID()).equals(String.valueOf(firstRow.getPageID()))
					|| (below != firstRow && space >= rowHeight)) {
				break;
			}
			potentialHeaderLines.add(line);
			below = line;
		}
	}
}
